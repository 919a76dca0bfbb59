/*
 * Tests DownloadGameBoxDialog, and through checkDownloadFaults the tips dialog too, using a
 * logged-in activity whose game info supplies the box. A download tap saves the apk into the
 * install directory and starts the package installer, and a second dialog reuses the finished
 * file. A local HttpServer reproduces refused, missing, cut-off and chunked downloads to check the
 * state the dialog returns to. refuse lowers SDK_INT so the storage permission request runs, then
 * delivers the player's refusal by hand.
 */
package com.raldeto.maiysdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raldeto.maiysdk.BridgeCheck;
import com.raldeto.maiysdk.PanelDriver;
import com.raldeto.maiysdk.SdkTestSupport;
import com.raldeto.maiysdk.bean.GameBoxBean;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.Configurations;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.FileUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadGameBoxDialogTest {

    @Test
    public void downloadsTheBoxThenInstallsAWholeApkAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.login(activity);
        final Object[] info = new Object[1];
        DataRequestUtil.getInstance(activity).getGameInfo(obj -> info[0] = obj);
        // The dialog reads its box from the data getGameInfo stores, so the test waits for that
        // callback before building the dialog; a non-empty tv_name confirms the data arrived.
        SdkTestSupport.await(() -> info[0] != null);

        DownloadGameBoxDialog dialog = new DownloadGameBoxDialog(activity);
        dialog.show();
        TextView name = dialog.findViewById(ResourceUtil.getId(activity, "tv_name"));
        assertFalse(name.getText().toString().isEmpty());
        dialog.findViewById(ResourceUtil.getId(activity, "tv_download")).performClick();
        // The dialog closes itself once the download is done and the installer has been started;
        // await polls until then.
        SdkTestSupport.await(() -> !dialog.isShowing());

        // The apk is named after the agent flag, the channel and the box's version.
        File apk = new File(Configurations.getInstallDirectoryPath(activity), "miluBox_maiy_5.2.0.apk");
        // apkIsIntegrity checks that the downloaded file is a complete apk, not only that it
        // exists.
        assertTrue(FileUtil.apkIsIntegrity(activity, apk.getPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // The second dialog finds the complete apk already in place. Its tap closes it at once,
        // with no wait, and starts an installer for the same data Uri as the first.
        DownloadGameBoxDialog again = new DownloadGameBoxDialog(activity);
        again.show();
        again.findViewById(ResourceUtil.getId(activity, "tv_download")).performClick();
        assertFalse(again.isShowing());
        assertEquals(install.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    private static String text(AlertDialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResourceUtil.getId(dialog.getContext(), id))).getText().toString();
    }

    private static View view(AlertDialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getId(dialog.getContext(), id));
    }

    /** Shows the dialog with the box at the given address and taps download. */
    private static AlertDialog tapDownload(AlertDialog dialog, String url) {
        dialog.show();
        Gson gson = new Gson();
        // Sending gameBoxBean through Gson and back yields a new object, so changing genreValue on
        // it leaves the bean other code holds unchanged. Only the dialog's own field is pointed at
        // the copy, and its genreValue is the address the tap downloads from.
        GameBoxBean box = gson.fromJson(gson.toJson((Object) ReflectionHelpers.getField(dialog, "gameBoxBean")), GameBoxBean.class);
        ReflectionHelpers.setField(box, "genreValue", url);
        ReflectionHelpers.setField(dialog, "gameBoxBean", box);
        view(dialog, "tv_download").performClick();
        return dialog;
    }

    /**
     * A download that is refused, not found or cut off gives the buttons back with a toast and
     * leaves no part of the apk; one of unknown length (chunked) installs once it is read.
     */
    static void checkDownloadFaults(Activity activity, Supplier<AlertDialog> open, String label) throws IOException {
        // The payload is 4096 zero bytes. /cut announces twice that length and closes after one
        // copy, /chunked passes 0, which HttpServer sends chunked with no declared length, and
        // /missing answers 404 with no body (-1).
        byte[] apk = new byte[4096];
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/missing", ex -> { ex.sendResponseHeaders(404, -1); ex.close(); });
        http.createContext("/cut", ex -> { ex.sendResponseHeaders(200, apk.length * 2); ex.getResponseBody().write(apk); ex.close(); });
        http.createContext("/chunked", ex -> { ex.sendResponseHeaders(200, 0); ex.getResponseBody().write(apk); ex.close(); });
        http.start();
        int closed;
        // Binding port 0 and closing the socket again leaves a port with nothing listening on it,
        // so the first address fails with a refused connection.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        try {
            // Each faulty address gets a fresh dialog from open. Afterwards the dialog must still
            // be showing, with its button label restored, dismiss visible and enabled, the
            // progress bar gone, a failure toast shown and no partial file left under its apkName.
            for (String url : new String[]{"http://127.0.0.1:" + closed + "/box.apk", base + "/missing", base + "/cut"}) {
                AlertDialog dialog = tapDownload(open.get(), url);
                // A re-enabled tv_download marks the end of a failed attempt, because the button
                // stays disabled while a download is running.
                SdkTestSupport.await(() -> view(dialog, "tv_download").isEnabled());
                assertTrue(url, dialog.isShowing());
                assertEquals(label, text(dialog, "tv_download"));
                assertTrue(view(dialog, "tv_dismiss").isShown() && view(dialog, "tv_dismiss").isEnabled());
                assertEquals(View.GONE, view(dialog, "update_bar").getVisibility());
                assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
                // The file name is built inside the dialog, so it is read from the dialog's
                // apkName field.
                String apkName = ReflectionHelpers.getField(dialog, "apkName");
                assertFalse(new File(Configurations.getInstallDirectoryPath(activity), apkName).exists());
                view(dialog, "tv_dismiss").performClick();
                assertFalse(dialog.isShowing());
            }
            // A chunked body has no declared length to check against, yet once it is fully read
            // the dialog treats it as complete: it closes and starts the installer.
            AlertDialog dialog = tapDownload(open.get(), base + "/chunked");
            SdkTestSupport.await(() -> !dialog.isShowing());
            assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
        } finally {
            // Stopping in finally shuts the server down even when an assertion fails, so it does
            // not outlive the test.
            http.stop(0);
        }
    }

    @Test
    public void aFailedDownloadLetsThePlayerRetryOrClose() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.login(activity);
        DataRequestUtil.getInstance(activity).getGameInfo(obj -> {});
        // The callback value is ignored here, so the wait watches DataUtil.getGameBox itself. 立即下载
        // is the label the button must return to after each failure.
        SdkTestSupport.await(() -> DataUtil.getGameBox(activity) != null);
        checkDownloadFaults(activity, () -> new DownloadGameBoxDialog(activity), "立即下载");
    }

    @Test
    public void missingBoxIsOfferedWithItsDetailsAndLinks() {
        PanelDriver d = new PanelDriver();
        try {
            d.tapNav("rv_nav", 1);
            WebView page = d.shown().getView().findViewById(ResourceUtil.getId(d.game, "webview"));
            // With no box installed, jumping to "index" opens DownloadGameBoxDialog, which fills
            // its texts and icon from DataUtil.getGameBox.
            BridgeCheck.jump(shadowOf(page).getJavascriptInterface("raldeto"), "index", null);
            DownloadGameBoxDialog dialog = (DownloadGameBoxDialog) ShadowDialog.getLatestDialog();
            GameBoxBean box = DataUtil.getGameBox(d.game);
            assertEquals(box.getAppname(), text(dialog, "tv_name"));
            assertEquals(box.getDesc(), text(dialog, "tv_desc"));
            assertEquals("版本：" + box.getVersion(), text(dialog, "tv_versionName"));
            assertEquals("厂商：" + box.getCompany(), text(dialog, "tv_corporation"));
            assertTrue(text(dialog, "tv_content").contains("每日签到领金币"));
            ImageView icon = dialog.findViewById(ResourceUtil.getId(d.game, "img_icon"));
            // The box's icon replaces the placeholder.
            Drawable.ConstantState placeholder = d.game.getDrawable(ResourceUtil.getMipapId(d.game, "ml_ic_zhan")).getConstantState();
            SdkTestSupport.await(() -> icon.getDrawable().getConstantState() != placeholder);

            dialog.findViewById(ResourceUtil.getId(d.game, "tv_policy")).performClick();
            // The policy and permissions links each start an activity whose data string is the
            // box's own URL.
            assertEquals(box.getPrivacyUrl(), shadowOf(d.game).getNextStartedActivity().getDataString());
            dialog.findViewById(ResourceUtil.getId(d.game, "tv_limits")).performClick();
            assertEquals(box.getAuthorityUrl(), shadowOf(d.game).getNextStartedActivity().getDataString());
        } finally {
            d.close();
        }
    }

    /** Below Android 11 the download asks for storage first; the player refuses. */
    private DownloadGameBoxDialog refuse(boolean askAgain) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.login(activity);
        DataRequestUtil.getInstance(activity).getGameInfo(obj -> {});
        SdkTestSupport.await(() -> DataUtil.getGameBox(activity) != null);
        // The rationale flag decides which refusal path follows: false means refused for good and
        // leads to the settings dialog, true means refused once and leads to a toast, as the two
        // tests below show.
        for (String permission : Constants.storagePermissions) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, askAgain);
        }
        DownloadGameBoxDialog dialog = new DownloadGameBoxDialog(activity);
        dialog.show();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to Q only around the tap and the refusal, and restored in finally so
        // later code sees the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            dialog.findViewById(ResourceUtil.getId(activity, "tv_download")).performClick();
            PanelDriver.idle(100);
            // The permission request shows up as a started activity whose extra lists the
            // permission names asked for; every name is answered PERMISSION_DENIED.
            String[] asked = shadowOf(activity).getNextStartedActivity()
                    .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] answers = new int[asked.length];
            Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
            // The answers go straight to the fragment found under that tag, not through a system
            // prompt, so its result handling runs as if the player had refused.
            activity.getFragmentManager().findFragmentByTag("com.hjq.permissions.PermissionFragment")
                    .onRequestPermissionsResult(0x3a1, asked, answers);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        return dialog;
    }

    @Test
    public void storageRefusedForGoodLeadsToTheAppsSettings() {
        DownloadGameBoxDialog dialog = refuse(false);
        // After a refusal for good, the newest dialog is PermissionsDialog. Its confirm button
        // opens this app's details settings through the application and closes only itself,
        // leaving the download dialog open.
        PermissionsDialog settings = (PermissionsDialog) ShadowDialog.getLatestDialog();
        settings.findViewById(ResourceUtil.getId(dialog.getContext(), "tv_confirm")).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + dialog.getContext().getPackageName(), intent.getDataString());
        assertFalse(settings.isShowing());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void storageRefusedOnceOnlyToasts() {
        DownloadGameBoxDialog dialog = refuse(true);
        // When the rationale may still be shown, only a toast follows, and no new dialog is opened
        // on top of the download dialog.
        assertEquals("权限获取失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
