/*
 * Drives the custom tab at nav position 1 of the SDK panel under Robolectric and checks its web
 * page, its progress and back controls, and the JavaScript bridge it registers as "raldeto". The
 * setup opens the tab before every test and picks out the web view and the bridge object. The
 * bridge checks are shared through BridgeCheck, so this class only supplies the game activity and
 * the bridge. The driver is closed after each test, so no panel is left over for the next one.
 */
package com.raldeto.maiysdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldeto.maiysdk.BridgeCheck;
import com.raldeto.maiysdk.PanelDriver;
import com.raldeto.maiysdk.SdkTestSupport;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil.PATH;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.Util;
import com.raldeto.maiysdk.widget.DownloadGameBoxDialog;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MLDiyTabFragmentTest {
    private PanelDriver d;
    private Activity game;
    private WebView web;
    /**
     * Read back from the shadow web view, so this is the very object the fragment registered under
     * the name "raldeto".
     */
    private MLDiyTabFragment.JsToJava bridge;

    @Before
    public void openCustomTab() {
        d = new PanelDriver();
        game = d.game;
        // The tab must be shown before its view can be searched for the web view.
        d.tapNav("rv_nav", 1);
        web = d.shown().getView().findViewById(ResourceUtil.getId(game, "webview"));
        bridge = (MLDiyTabFragment.JsToJava) shadowOf(web).getJavascriptInterface("raldeto");
    }

    @After
    public void tearDown() {
        d.close();
    }

    private View tabView(String id) {
        return d.shown().getView().findViewById(ResourceUtil.getId(game, id));
    }

    @Test
    public void customTabLoadsItsPageWithTheQueryAndHeaders() {
        assertTrue(d.shown() instanceof MLDiyTabFragment);
        assertEquals("新手攻略与玩法技巧", ((TextView) tabView("tv_titles")).getText().toString());
        ShadowWebView page = shadowOf(web);
        // The URL must match exactly: the menu URL from DataUtil, then the player's name, token,
        // device type 1, the channel as agent and the game id, in that order, so reordering the
        // query fails this check.
        assertEquals(DataUtil.getDiyMenu(game).getUrl() + "?username=maiy_player&token=7d1f3c9a&device_type=1&agent="
                + Util.getChannel(game) + "&gameid=1001", page.getLastLoadedUrl());
        // The same identity also travels as extra HTTP headers, together with the SDK version and
        // the OS name.
        Map<String, String> headers = page.getLastAdditionalHttpHeaders();
        assertEquals("maiy_player", headers.get("username"));
        assertEquals("7d1f3c9a", headers.get("token"));
        assertEquals("1001", headers.get("game-id"));
        assertEquals("3.4.6", headers.get("version-code"));
        assertEquals("android", headers.get("os-name"));
        // BridgeCheck judges how the web view treats sites other than the box's authority URL.
        BridgeCheck.otherSitesLeave(game, web, DataUtil.getGameBox(game).getAuthorityUrl());
    }

    @Test
    public void progressBarAndBackButtonFollowThePage() {
        ProgressBar bar = (ProgressBar) tabView("progress_bar");
        View back = tabView("img_back");
        // Progress is fed straight to the chrome client: at 40 the bar shows that value, and the
        // back button stays hidden while the web view has no history.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        assertEquals(View.GONE, back.getVisibility());

        // Only after the shadow reports a history does the finished load show the back button, and
        // at 100 the bar hides.
        shadowOf(web).setCanGoBack(true);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void bridgeToastsOpensPagesAndAppsAndLogsOut() {
        BridgeCheck.opens(game, bridge);
    }

    @Test
    public void bridgeJumpsReachEachNamedPage() {
        // The named-page jumps need the box installed; without it the bridge offers the download
        // instead, as the next test shows.
        SdkTestSupport.installGameBox(game);
        BridgeCheck.jumps(game, bridge);
    }

    @Test
    public void bridgeJumptoReachesTheBoxOrOffersItsDownload() {
        // With no box installed, a jump to downbox opens the download dialog rather than starting
        // an activity.
        BridgeCheck.call(bridge, "jumpto", "downbox", "", "{}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadGameBoxDialog);
        SdkTestSupport.installGameBox(game);
        BridgeCheck.call(bridge, "jumpto", "downbox", "", "{}");
        assertEquals(PATH.BOX_MAIN, shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // The JSON argument becomes an intent extra, so tradeId 9 arrives as the string "9".
        BridgeCheck.call(bridge, "jumpto", "trade_detail", PATH.TRADE_DETAIL, "{\"tradeId\":\"9\"}");
        Intent trade = shadowOf(game).getNextStartedActivity();
        assertEquals(PATH.TRADE_DETAIL, trade.getComponent().getClassName());
        assertEquals("9", trade.getStringExtra("tradeId"));
        // The other types of JumpGameBoxUtil.jumpGameBox, as the page names them.
        BridgeCheck.types(game, (type, path, values) ->
                BridgeCheck.call(bridge, "jumpto", type, path, new JSONObject(values).toString()));
    }

    @Test
    public void bridgeJumpsOutOfTheGameAreBlockedOnACloudPhone() {
        BridgeCheck.cloudPhone(game, bridge);
    }
}
