/*
 * Exercises JumpGameBoxUtil's two entry points with a logged-in activity whose game info,
 * including the box details, has been fetched from the test server. jumpGameBox either starts the
 * installed box's activity with the extras or shows DownloadGameBoxDialog. jumpGameBoxTips first
 * fetches pop-up info into the static Constants.popUpInfo and then shows the tips dialog, but on a
 * cloud phone it only shows a toast. setUp clears popUpInfo so that one test's fetch cannot
 * satisfy another's checks.
 */
package com.raldeto.maiysdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.raldeto.maiysdk.BridgeCheck;
import com.raldeto.maiysdk.PanelDriver;
import com.raldeto.maiysdk.SdkTestSupport;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.widget.DownloadGameBoxDialog;
import com.raldeto.maiysdk.widget.DownloadGameBoxTipsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class JumpGameBoxUtilTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.login(activity);
        final Object[] info = new Object[1];
        // getGameInfo answers asynchronously, and the tests later read DataUtil.getGameBox, so
        // setUp waits until the callback has fired.
        DataRequestUtil.getInstance(activity).getGameInfo(obj -> info[0] = obj);
        SdkTestSupport.await(() -> info[0] != null);
        Constants.popUpInfo = null;
    }

    @Test
    public void installedBoxOpensItsPageWithTheExtras() {
        // installGameBox makes the box's package look installed, which sends jumpGameBox down the
        // path that starts an activity instead of showing a dialog.
        SdkTestSupport.installGameBox(activity);
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("gameId", "88");
        JumpGameBoxUtil.jumpGameBox(activity, JumpGameBoxUtil.KEY.GAME_DETAILS, JumpGameBoxUtil.PATH.GAME_DETAILS, extras);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DataUtil.getGameBox(activity).getPackageName(), intent.getComponent().getPackageName());
        // The component class is the PATH constant itself, each String value in the map becomes a
        // string extra, and the SDK adds mlsdk = "1" next to them.
        assertEquals(JumpGameBoxUtil.PATH.GAME_DETAILS, intent.getComponent().getClassName());
        assertEquals("88", intent.getStringExtra("gameId"));
        assertEquals("1", intent.getStringExtra("mlsdk"));
    }

    @Test
    public void missingBoxOffersItsDownload() {
        // Without installGameBox the box is absent; the dialog is showing as soon as the call
        // returns, unlike the tips variant, which must wait for a fetch.
        JumpGameBoxUtil.jumpGameBox(activity, JumpGameBoxUtil.KEY.GAME_DETAILS, JumpGameBoxUtil.PATH.GAME_DETAILS, new HashMap<>());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadGameBoxDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void missingBoxTipsFetchThePopupInfoFirst() {
        JumpGameBoxUtil.jumpGameBoxTips(activity, "vip", "", new HashMap<>());

        // The tips dialog appears only after the pop-up info arrives, hence the wait; a non-null
        // popUpInfo afterwards shows the fetch was stored in Constants.
        SdkTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof DownloadGameBoxTipsDialog);
        assertNotNull(Constants.popUpInfo);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void installedBoxTipsTypesDoWhatTheySay() {
        SdkTestSupport.installGameBox(activity);
        // With the box installed, each (type, path, values) case that BridgeCheck.types supplies
        // is passed straight to jumpGameBoxTips.
        BridgeCheck.types(activity, (type, path, values) -> JumpGameBoxUtil.jumpGameBoxTips(activity, type, path, values));
    }

    @Test
    public void cloudPhoneToastsInsteadOfTheTips() {
        // Storing the cloud-phone marker under sp_key_is_yun makes jumpGameBoxTips show the toast
        // and stop. Idling for 1000 ms afterwards gives any late dialog or fetch time to appear,
        // so the null checks show that none was started.
        SPUtils.setSharedStringData(activity, "sp_key_is_yun", "云手机");
        JumpGameBoxUtil.jumpGameBoxTips(activity, "vip", "", new HashMap<>());
        assertEquals("云手机暂不支持！", ShadowToast.getTextOfLatestToast());
        PanelDriver.idle(1000);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(Constants.popUpInfo);
    }
}
