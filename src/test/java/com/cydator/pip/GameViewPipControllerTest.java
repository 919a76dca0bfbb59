/*
 * Robolectric tests of GameViewPipController, driven through the example game's pip button. With
 * the overlay permission, the game view moves into a floating window, and a resume or a closed
 * window puts it back at its old parent and index. The controller's behaviour comes from the
 * static PipConfigManager.pipConfigItems, which tests replace with JSON parsed by Gson and
 * tearDown restores. That config sets the mode to enter, the methods invoked on the view at pause
 * or resume, a web scale and a resume delay. Toasts and started intents show the refused and
 * unsupported paths.
 */
package com.cydator.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils;
import com.google.gson.Gson;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.PanelDriver;
import com.raldeto.maiysdk.SdkTestSupport;
import com.raldeto.maiysdk.example.ExampleGameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameViewPipControllerTest {
    /**
     * Toast shown when the overlay permission is still missing after the request; it asks for the
     * floating-window permission and a retry.
     */
    private static final String REFUSED = "开启画中画需要相应悬浮窗权限，请打开后重试~";
    /**
     * Toast shown when the config's mode isn't one the controller handles; it says the game
     * doesn't support small-window mode yet.
     */
    private static final String UNSUPPORTED = "当前游戏暂不支持小窗模式哦！";
    /**
     * Read at construction, and JUnit builds a new instance for each test, so this holds the
     * config as it was before that test's changes; tearDown puts it back.
     */
    private final PipConfigManager.PipConfig shipped = PipConfigManager.pipConfigItems;
    private ActivityController<ExampleGameActivity> controller;
    private ExampleGameActivity game;
    private ViewGroup gameParent;
    /**
     * The parent and index are taken before any step, so tests can check that the view returns to
     * the very same place.
     */
    private int gameIndex;

    @Before
    public void setUp() {
        SdkTestSupport.server();
        // setup() creates, starts and resumes the game, so gameView is already attached when its
        // parent is read.
        controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        game = controller.get();
        gameParent = (ViewGroup) game.gameView.getParent();
        gameIndex = gameParent.indexOfChild(game.gameView);
    }

    @After
    public void tearDown() {
        PipConfigManager.pipConfigItems = shipped;
        PanelDriver.end();
    }

    private static void settings(String json) {
        // Replaces the static config for the rest of this test only, since tearDown restores it.
        PipConfigManager.pipConfigItems = new Gson().fromJson(json, PipConfigManager.PipConfig.class);
    }

    @Test
    public void floatingWindowTakesTheGameViewAndAResumeGivesItBack() {
        ShadowSettings.setCanDrawOverlays(true);
        // With the permission already granted, the click moves the view straight into the floating
        // window.
        game.pipButton.performClick();
        assertSame(game.pipController.floatWindow.containerFl, game.gameView.getParent());
        assertTrue(game.pipController.isFloatWindowShowing());

        // Pausing and resuming the game closes the window and reinserts the view where it was.
        controller.pause().resume();
        assertSame(gameParent, game.gameView.getParent());
        assertEquals(gameIndex, gameParent.indexOfChild(game.gameView));
        assertFalse(game.pipController.isFloatWindowShowing());
    }

    @Test
    public void closingTheWindowGivesTheViewBackAndRunsThePauseSettings() {
        // Mode 1 is the floating window; the pause entry calls setVisibility on the game view with
        // the string "4" given as an int, and 4 is View.INVISIBLE.
        settings("{\"pipMode\":[{\"targetVersion\":\"\",\"pipMode\":1}],"
                + "\"invokeMethodOnPause\":[{\"targetVersion\":\"\",\"invokeMethodName\":\"setVisibility\","
                + "\"invokeMethodPramsType\":\"int\",\"invokeMethodArgs\":\"4\"}]}");
        ShadowSettings.setCanDrawOverlays(true);
        game.pipButton.performClick();

        // Closing the window itself, rather than a lifecycle step, also returns the view and runs
        // the pause methods.
        game.pipController.floatWindow.close();
        assertEquals(gameIndex, gameParent.indexOfChild(game.gameView));
        assertFalse(game.pipController.isFloatWindowShowing());
        assertEquals(View.INVISIBLE, game.gameView.getVisibility());
    }

    @Test
    public void withoutThePermissionItAsksThenEntersOrRefuses() {
        ShadowSettings.setCanDrawOverlays(false);
        game.pipButton.performClick();
        // Without the permission, the click opens the system's overlay-permission settings instead
        // of entering.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(game).getNextStartedActivity().getAction());
        // Coming back still without the permission toasts REFUSED and leaves the view where it
        // was.
        controller.pause().resume();
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertSame(gameParent, game.gameView.getParent());

        // A second request followed by the grant enters the floating window on the next resume.
        game.pipButton.performClick();
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        assertSame(game.pipController.floatWindow.containerFl, game.gameView.getParent());
    }

    @Test
    @Config(qualifiers = "land")
    public void systemModeEntersPictureInPictureAndOtherModesAreRefused() {
        // Mode 0 enters the platform's own picture-in-picture.
        settings("{\"pipMode\":[{\"targetVersion\":\"\",\"pipMode\":0}]}");
        game.pipButton.performClick();
        assertTrue(game.isInPictureInPictureMode());

        // The first entry names the running SDK version with mode 7 and the second has an empty
        // version with mode 1; the UNSUPPORTED toast shows that the version-specific entry was
        // used and mode 7 refused.
        settings("{\"pipMode\":[{\"targetVersion\":\"" + android.os.Build.VERSION.SDK_INT + "\",\"pipMode\":7},"
                + "{\"targetVersion\":\"\",\"pipMode\":1}]}");
        game.pipButton.performClick();
        assertEquals(UNSUPPORTED, ShadowToast.getTextOfLatestToast());
    }

    /** A game drawn in a WebView, which records the scale it is given. */
    static class WebGame extends WebView {
        /**
         * Stays -1 until setInitialScale is called.
         */
        int scale = -1;

        WebGame(Context context) {
            super(context);
        }

        @Override
        public void setInitialScale(int scaleInPercent) {
            // Records the value and still applies it.
            scale = scaleInPercent;
            super.setInitialScale(scaleInPercent);
        }
    }

    @Test
    public void aWebViewGetsTheScaleAndResumeWaitsTheDelayBeforeItsMethods() {
        // The webScale of 60 is given to the WebView on entering, and resume waits delayResume's
        // 1000 ms before calling setAlpha with 0.5.
        settings("{\"pipMode\":[{\"targetVersion\":\"\",\"pipMode\":1}],"
                + "\"webScale\":[{\"targetVersion\":\"\",\"scale\":60}],"
                + "\"delayResume\":[{\"targetVersion\":\"\",\"timeMillis\":1000}],"
                + "\"invokeMethodOnResume\":[{\"targetVersion\":\"\",\"invokeMethodName\":\"setAlpha\","
                + "\"invokeMethodPramsType\":\"float\",\"invokeMethodArgs\":\"0.5\"}]}");
        ShadowSettings.setCanDrawOverlays(true);
        // A plain activity whose content is the WebView, not the example game; the scale still
        // reaching it shows that enterPip found the WebView on the page it was given.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        GmLifecycleUtils.init(page);
        WebGame web = new WebGame(page);
        page.setContentView(web);
        GameViewPipController pip = new GameViewPipController();
        pip.enterPip(page);
        assertEquals(60, web.scale);

        pip.resumeView(web);
        // At 900 ms the 1000 ms delay hasn't run out, so the alpha is still the default 1; 200 ms
        // more passes 1000 and the resume method has run.
        PanelDriver.idle(900);
        assertEquals(1f, web.getAlpha(), 0f);
        PanelDriver.idle(200);
        assertEquals(0.5f, web.getAlpha(), 0f);
    }
}
