/*
 * Tests MLPopAdWebViewActivity, each test on a fresh PanelDriver session with the activity's
 * static click time cleared. startAction is checked twice: once through the bridge of the panel's
 * second nav tab and once directly, including its time gate. A started page is checked for the URL
 * and headers it loads, its progress bar and title, and its closing by the back button and by the
 * bridge. The shared BridgeCheck helpers run the common bridge cases against the page's "raldeto"
 * interface.
 */
package com.raldeto.maiysdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.raldeto.maiysdk.BridgeCheck;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.PanelDriver;
import com.raldeto.maiysdk.SdkTestSupport;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MLPopAdWebViewActivityTest {
    private PanelDriver d;
    private String url;

    @Before
    public void setUp() {
        d = new PanelDriver();
        // Because the URL already has a ?from=sdk query, the page's own parameters must follow
        // with "&", as the expected URL in the load test shows.
        url = DataUtil.getGameBox(d.game).getPrivacyUrl() + "?from=sdk";
        // The gate is static, so without this reset the previous test's last start could block
        // this test's first one.
        MLPopAdWebViewActivity.lastClickTime = 0;
    }

    @After
    public void tearDown() {
        d.close();
    }

    private MLPopAdWebViewActivity open() {
        Intent intent = new Intent(d.game, MLPopAdWebViewActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(MLPopAdWebViewActivity.class, intent).setup().get();
    }

    private static WebView web(MLPopAdWebViewActivity page) {
        return page.findViewById(ResourceUtil.getId(page, "webview"));
    }

    private static Object bridge(MLPopAdWebViewActivity page) {
        return shadowOf(web(page)).getJavascriptInterface("raldeto");
    }

    @Test
    public void startActionOpensThePageOnceInThreeSeconds() {
        // From the custom tab's page, as the game box's "webview" jump.
        d.tapNav("rv_nav", 1);
        // The second nav tab's page holds a WebView whose "raldeto" interface is used to trigger
        // the jump.
        Object tab = shadowOf((WebView) d.shown().getView().findViewById(ResourceUtil.getId(d.game, "webview")))
                .getJavascriptInterface("raldeto");
        // The box is installed before the jump, so the jump is tested for a player who has the
        // game box.
        SdkTestSupport.installGameBox(d.game);
        BridgeCheck.call(tab, "jumpto", "webview", "", "{\"url\":\"" + url + "\"}");
        Intent intent = shadowOf(d.game).getNextStartedActivity();
        assertEquals(MLPopAdWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));

        MLPopAdWebViewActivity.startAction(d.game, url);
        // A second start right after the first is swallowed by the gate, so no activity is
        // recorded.
        assertNull(shadowOf(d.game).getNextStartedActivity());
        // Moving lastClickTime back by MIN_CLICK_DELAY_TIME + 1 makes the elapsed time just exceed
        // the delay. For example, with a 3000 ms delay the last start now appears 3001 ms old, so
        // the next start goes through.
        MLPopAdWebViewActivity.lastClickTime -= MLPopAdWebViewActivity.MIN_CLICK_DELAY_TIME + 1;
        MLPopAdWebViewActivity.startAction(d.game, url);
        assertEquals(url, shadowOf(d.game).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void pageLoadsWithTheQueryHeadersAndItsTitle() {
        // Cleared first, so the assertion proves that opening the page is what sets isOpen.
        MaiySDKManager.getInstance().isOpen = false;
        MLPopAdWebViewActivity page = open();
        assertTrue(MaiySDKManager.getInstance().isOpen);
        WebView web = web(page);
        // username, token, device_type, agent and gameid are appended in this order after the
        // URL's existing query.
        assertEquals(url + "&username=maiy_player&token=7d1f3c9a&device_type=1&agent=" + Util.getChannel(page)
                + "&gameid=1001", shadowOf(web).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        assertEquals("maiy_player", headers.get("username"));
        assertEquals("1001", headers.get("game-id"));
        assertEquals("0", headers.get("sdk-theme"));

        View bar = page.findViewById(ResourceUtil.getId(page, "progress_bar"));
        // At 30 the bar stays visible and at 90 it is gone, so the hiding threshold lies between
        // those two values.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 30);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 90);
        assertEquals(View.GONE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "隐私政策");
        assertEquals("隐私政策", ((TextView) page.findViewById(ResourceUtil.getId(page, "tv_titles"))).getText().toString());
        BridgeCheck.otherSitesLeave(page, web, DataUtil.getGameBox(page).getAuthorityUrl());
    }

    @Test
    public void backAndTheBridgeCloseIt() {
        MLPopAdWebViewActivity page = open();
        // Each closing path gets a newly opened page, because a page that is already finishing
        // cannot show that a second path closed it.
        page.findViewById(ResourceUtil.getId(page, "rl_back")).performClick();
        assertTrue(page.isFinishing());

        page = open();
        BridgeCheck.call(bridge(page), "closeView");
        assertTrue(page.isFinishing());

        page = open();
        BridgeCheck.jump(bridge(page), "closeWebView", null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgeToastsOpensPagesAndAppsAndLogsOut() {
        MLPopAdWebViewActivity page = open();
        BridgeCheck.opens(page, bridge(page));
    }

    @Test
    public void bridgeJumpsReachEachNamedPage() {
        MLPopAdWebViewActivity page = open();
        // The game box is installed so that jumps into it can resolve.
        SdkTestSupport.installGameBox(page);
        BridgeCheck.jumps(page, bridge(page));
    }

    @Test
    public void bridgeJumpsOutOfTheGameAreBlockedOnACloudPhone() {
        MLPopAdWebViewActivity page = open();
        BridgeCheck.cloudPhone(page, bridge(page));
    }
}
