/*
 * Shared assertion helpers that other tests call with a page activity and its bridge object. call
 * and jump drive the bridge by reflection, as the page would, and each other method walks one
 * group of jumps and checks the activity started, the toast shown, the clipboard or the saved
 * image. Started intents are read from the Robolectric shadow of the activity, and each read
 * consumes the next one, so the steps must stay in order. Some checks leave state behind, such as
 * the activity check in opens or the cloud-phone flag, which later steps rely on.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLPopAdWebViewActivity;
import com.raldeto.maiysdk.util.JumpGameBoxUtil.PATH;
import com.raldeto.maiysdk.widget.AddServiceDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The "raldeto" bridge of the web pages (MLDiyTabFragment, MLPopAdWebViewActivity): what each
 * jump({"name": ..}) of the page reaches. The page's JavaScript calls the bridge object itself.
 */
public final class BridgeCheck {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private BridgeCheck() {
    }

    /** Calls the bridge's method as the page's JavaScript would, every argument a string. */
    public static void call(Object bridge, String method, String... args) {
        // getMethod needs the exact parameter types, all String here, and finds only public
        // methods, so the bridge methods under test must be public and take only strings.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        try {
            bridge.getClass().getMethod(method, types).invoke(bridge, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            // A missing method, or one that throws, fails the test with the cause attached.
            throw new AssertionError(e);
        }
    }

    public static void jump(Object bridge, String name, String value) {
        // Builds {"name":"index"} or, with a value, {"name":"game","value":"1001"}; nothing is
        // escaped, so names and values must contain no quotes or backslashes.
        call(bridge, "jump", "{\"name\":\"" + name + "\"" + (value == null ? "" : ",\"value\":\"" + value + "\"") + "}");
    }

    /** Runs the call on a thread of its own, as the page's JavaScript calls the bridge on the WebView's thread. */
    public static void onJsThread(Runnable call) {
        // join() waits until the call has ended, so the checks after it see what the call itself
        // did.
        Thread js = new Thread(call);
        js.start();
        try {
            js.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A link of the page's own site opens in the page; one to another site leaves for the browser, so no other site gets the bridge. */
    public static void otherSitesLeave(Activity page, WebView web, String ownLink) {
        // The URL loaded before the check, kept to show that the other site never replaces it.
        String shown = shadowOf(web).getLastLoadedUrl();
        // true means the WebView doesn't load the link itself; the bridge sends it to an outside
        // activity instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/news"));
        assertEquals(shown, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://example.com/news", shadowOf(page).getNextStartedActivity().getDataString());
        // The return value for the page's own link isn't checked; the test only checks that the
        // link loads in the WebView and starts nothing.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ownLink);
        assertEquals(ownLink, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** showToast, openUrl, openApp (there or not), openAppView (there or not); openUrl, browser and weixin where no app takes them; then logout. */
    public static void opens(Activity page, Object bridge) {
        call(bridge, "showToast", "你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        call(bridge, "openUrl", "https://example.com/a");
        assertEquals("https://example.com/a", shadowOf(page).getNextStartedActivity().getDataString());

        // With no app of that package installed, openApp falls back to opening the URL.
        call(bridge, "openApp", "com.example.none", "https://example.com/b");
        assertEquals("https://example.com/b", shadowOf(page).getNextStartedActivity().getDataString());
        // A launcher activity with MAIN and LAUNCHER lets the package manager resolve the app, and
        // openApp then starts that activity instead of the URL.
        ComponentName launcher = new ComponentName("com.example.app", "com.example.app.Main");
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        call(bridge, "openApp", "com.example.app", "https://example.com/b");
        assertEquals(launcher, shadowOf(page).getNextStartedActivity().getComponent());

        // openAppView starts the named class in the package and passes the id as both newsId and
        // gameId.
        call(bridge, "openAppView", "com.example.app", "news", "com.example.app.News", "77");
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals("com.example.app.News", view.getComponent().getClassName());
        assertEquals("77", view.getStringExtra("newsId"));
        assertEquals("77", view.getStringExtra("gameId"));
        // From here on Robolectric fails any start that no activity resolves, as a device would.
        // Each following call must therefore take its not-installed path and toast "please install
        // the app first".
        shadowOf(page.getApplication()).checkActivities(true);
        call(bridge, "openAppView", "com.example.none", "news", "com.example.none.News", "77");
        assertEquals("请先安装相应的APP", ShadowToast.getTextOfLatestToast());
        for (String[] none : new String[][]{{"openUrl", "maiy-none://a"}, {"jump", "{\"name\":\"browser\",\"value\":\"maiy-none://b\"}"},
                {"jump", "{\"name\":\"weixin\"}"}}) {
            // The toast is reset so that one left by the previous step can't pass this check; the
            // step's argument labels any failure.
            ShadowToast.reset();
            call(bridge, none[0], none[1]);
            assertEquals(none[1], "请先安装相应的APP", ShadowToast.getTextOfLatestToast());
        }

        MaiySDKManager sdk = MaiySDKManager.getInstance();
        // The float ball is the decor view's last child; the ball and the SDK instance are held
        // now because getInstance() returns null after logout.
        FrameLayout decor = (FrameLayout) sdk.getActivity().getWindow().getDecorView();
        View ball = decor.getChildAt(decor.getChildCount() - 1);
        // logout is called from its own thread, as the page would call it, and 100 ms are let pass
        // before the checks.
        onJsThread(() -> call(bridge, "logout"));
        PanelDriver.idle(100);
        assertNull(MaiySDKManager.getInstance());
        assertNull(ball.getParent());
        assertFalse(sdk.drawerPopupView.isAdded());
        assertEquals("", DataUtil.getUserName(page));
    }

    /**
     * Jumps, then checks that the started activity belongs to the game box's package and has the
     * given class path; the jump's name labels a failed assertion.
     */
    private static Intent boxPage(Activity game, Object bridge, String name, String value, String path) {
        jump(bridge, name, value);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(name, DataUtil.getGameBox(game).getPackageName(), intent.getComponent().getPackageName());
        assertEquals(name, path, intent.getComponent().getClassName());
        return intent;
    }

    private static Intent started(Activity game, Object bridge, String name, String value) {
        jump(bridge, name, value);
        return shadowOf(game).getNextStartedActivity();
    }

    /** Each name with the game box installed. */
    public static void jumps(Activity game, Object bridge) {
        // Each name's box page and the extras it carries. task, rechargeVip and monthly_card share
        // a page with another name and differ only in their extra.
        boxPage(game, bridge, "index", null, PATH.BOX_MAIN);
        boxPage(game, bridge, "rebate", null, PATH.FLSQ_ALREAD);
        assertEquals("main_zj", boxPage(game, bridge, "task", null, PATH.BOX_MAIN).getStringExtra("milusdk"));
        assertEquals(4, boxPage(game, bridge, "rechargeVip", null, PATH.GAME_MONEY_CARD).getIntExtra("type", 0));
        assertEquals(2, boxPage(game, bridge, "monthly_card", null, PATH.GAME_MONEY_CARD).getIntExtra("type", 0));
        assertEquals("9", boxPage(game, bridge, "trade", "9", PATH.TRADE_DETAIL).getStringExtra("tradeId"));
        Intent detail = boxPage(game, bridge, "game", "1001", PATH.GAME_DETAILS);
        assertEquals("1001", detail.getStringExtra("gameId"));
        assertEquals("11", detail.getStringExtra("type"));
        assertEquals("https://example.com/act", boxPage(game, bridge, "activity", "https://example.com/act", PATH.AD_WEBVIEW).getStringExtra("url"));

        // These jumps leave the game box: qq builds a chat URI from the number, weixin starts the
        // chat app's launcher class, and browser views the value.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", started(game, bridge, "qq", "10001").getDataString());
        assertEquals("com.tencent.mm.ui.LauncherUI", started(game, bridge, "weixin", null).getComponent().getClassName());
        assertEquals("https://example.com/c", started(game, bridge, "browser", "https://example.com/c").getDataString());

        // With no payment control installed, ysfapp only toasts that the payment didn't complete.
        jump(bridge, "ysfapp", "tn2024");
        assertEquals("未安装银联支付控件，支付未完成", ShadowToast.getTextOfLatestToast());

        // dimensional saves a QR image made from the value, here the game box's icon, and is
        // called on its own thread as the page would call it.
        savesQrImage(game, () -> onJsThread(() -> jump(bridge, "dimensional", DataUtil.getGameBox(game).getIcon())));
    }

    /** A jump of JumpGameBoxUtil with the game box installed: a type and its values. */
    public interface Jumper {
        /**
         * The test supplies the call into JumpGameBoxUtil, so these checks don't depend on how the
         * caller reaches it.
         */
        void jump(String type, String path, HashMap<String, Object> values);
    }

    /** The types that don't open a box page: webview, copyqq, copywechat, url_jump, enterprise_wechat_popup. */
    public static void types(Activity page, Jumper jumper) {
        // The field is static, so it is reset here to keep a value left by an earlier test from
        // affecting the webview jump.
        MLPopAdWebViewActivity.lastClickTime = 0;
        jumper.jump("webview", "", values("url", "https://example.com/w"));
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(MLPopAdWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/w", web.getStringExtra("url"));

        // copyqq and copywechat open the chat app by URI and then copy genre_value to the
        // clipboard, which copied checks.
        jumper.jump("copyqq", "", values("genre_value", "800012345"));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", shadowOf(page).getNextStartedActivity().getDataString());
        copied(page, "800012345");
        jumper.jump("copywechat", "", values("genre_value", "maiy_kefu"));
        assertEquals("weixin://", shadowOf(page).getNextStartedActivity().getDataString());
        copied(page, "maiy_kefu");

        jumper.jump("url_jump", "", values("url", "https://example.com/u"));
        assertEquals("https://example.com/u", shadowOf(page).getNextStartedActivity().getDataString());
        // enterprise_wechat_popup shows an AddServiceDialog built from picStr rather than starting
        // an activity.
        jumper.jump("enterprise_wechat_popup", "", values("picStr", DataUtil.getGameBox(page).getIcon()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AddServiceDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A one-entry map for a jump's values.
     */
    public static HashMap<String, Object> values(String key, String value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** The number is copied half a second after the app opens. */
    private static void copied(Activity page, String text) {
        // The copy runs 500 ms after the app opens, so the clock must pass that point before the
        // clipboard is read.
        PanelDriver.idle(500);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    /** Runs the action, which saves an image to the gallery, and checks the PNG that reached it. */
    public static void savesQrImage(Activity game, Runnable action) {
        ContentResolver resolver = game.getContentResolver();
        // Collects the bytes the action writes to the gallery.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Robolectric's resolver numbers its inserts: the image goes to the row after this one.
        long last = ContentUris.parseId(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()));
        // Any stream opened for the next row's URI now writes into png.
        shadowOf(resolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, last + 1), png);
        action.run();
        // Polls until the toast "QR code saved to the album" appears, which marks the end of the
        // save; only then is png read.
        SdkTestSupport.await(() -> "二维码已保存至相册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(png.size() > 0);
        // 0x89 is the first byte of the PNG signature, so the written data starts as a PNG file
        // does.
        assertEquals((byte) 0x89, png.toByteArray()[0]);
    }

    /** On a cloud phone the jumps that leave the game toast instead. */
    public static void cloudPhone(Activity game, Object bridge) {
        // The value 云手机 ("cloud phone") is stored in shared preferences under sp_key_is_yun, so it
        // stays set for the rest of the test.
        SPUtils.setSharedStringData(game, "sp_key_is_yun", "云手机");
        for (String name : new String[]{"index", "qq", "weixin", "browser"}) {
            ShadowToast.reset();
            // Each of these names toasts "please do this on the game box's own page"; the name
            // labels any failure.
            jump(bridge, name, "1");
            assertEquals(name, "请前往游戏盒子对应界面进行操作！", ShadowToast.getTextOfLatestToast());
        }
        // rebate gives its own toast instead: "not supported on a cloud phone yet".
        jump(bridge, "rebate", null);
        assertEquals("云手机暂不支持！", ShadowToast.getTextOfLatestToast());
        // No started intent has been read since the loop began, so null here shows that none of
        // the five jumps started an activity.
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
