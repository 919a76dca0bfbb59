/*
 * Robolectric tests of the SDK's in-game panel on a 400×800 dp screen. PanelDriver opens a game
 * with its float ball and panel, and each test taps views found by resource name. The tests then
 * check which fragment shows, which views are visible and what the SDK and GmtTool hold. setUp
 * resets the stored panel side and the click gate and tearDown ends the driver, so no test carries
 * state into the next. Where a tap's effect comes later, PanelDriver.idle lets time pass before
 * the check.
 */
package com.raldeto.maiysdk.Manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.display.DisplayManagerGlobal;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gmspace.gminputdetection.GmtTool;
import com.raldeto.maiysdk.PanelDriver;
import com.raldeto.maiysdk.SdkTestSupport;
import com.raldeto.maiysdk.example.ExampleGameActivity;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.raldeto.maiysdk.ui.activity.MLGuideActivity;
import com.raldeto.maiysdk.ui.fragment.MLMainActivityAndOpenServerFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainCommunicationFragment;
import com.raldeto.maiysdk.ui.fragment.MLMessageTextFragment;
import com.raldeto.maiysdk.ui.fragment.MLWelfareFragment;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MainPanelTest {
    private Activity game;
    private PanelDriver driver;

    @Before
    public void setUp() {
        SdkTestSupport.server();
        // Puts the panel on its default side; the landscape test checks that the switch sets this
        // to true.
        BaseConstants.setPosition(false);
        PanelDriver.resetClickGate();
    }

    @After
    public void tearDown() {
        PanelDriver.end();
    }

    private MLMainActivityPopManager openPanel() {
        // PanelDriver builds the game and its panel, and the tests use the ones it made.
        driver = new PanelDriver();
        game = driver.game;
        return driver.panel;
    }

    @Test
    public void firstStartShowsTheGuideThenTheFloatBall() {
        // Built directly rather than through PanelDriver, so the first start runs without a panel
        // being opened.
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // The guide starts some time after setup(), so the test waits until an activity has been
        // started and then takes it.
        SdkTestSupport.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        driver = null;
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(MLGuideActivity.class.getName(), intent.getComponent().getClassName());
        MLGuideActivity guide = Robolectric.buildActivity(MLGuideActivity.class, intent).setup().get();
        // Game 1001 has the speed switch on.
        assertEquals(View.VISIBLE, guide.findViewById(ResourceUtil.getId(guide, "ll_guide_speed")).getVisibility());

        // Tapping the guide's rl view finishes the guide within 1000 ms and shows the float ball,
        // the decor view's last child.
        guide.findViewById(ResourceUtil.getId(guide, "rl")).performClick();
        PanelDriver.idle(1000);
        assertTrue(guide.isFinishing());
        FrameLayout decor = (FrameLayout) game.getWindow().getDecorView();
        assertEquals(View.VISIBLE, decor.getChildAt(decor.getChildCount() - 1).getVisibility());
        assertNotNull(MaiySDKManager.getInstance().drawerPopupView);
    }

    @Test
    public void floatBallOpensThePanelOnWelfareAndTheBackdropHidesIt() {
        MLMainActivityPopManager panel = openPanel();
        // Opening the panel shows the welfare tab first and hides the ball, and GmtTool's
        // monitoring is off while the panel is up.
        assertTrue(panel.getDialog().isShowing());
        assertTrue(driver.shown() instanceof MLWelfareFragment);
        assertEquals(View.GONE, driver.floatBall().getVisibility());
        assertFalse(GmtTool.isMonitoring());

        // rl is the backdrop; tapping it hides the panel and brings back the ball and the
        // monitoring.
        driver.view("rl").performClick();
        assertFalse(panel.getDialog().isShowing());
        assertEquals(View.VISIBLE, driver.floatBall().getVisibility());
        assertTrue(GmtTool.isMonitoring());

        // Time passes before and after tapping the ball, which shows the same panel instance again
        // rather than a new one.
        PanelDriver.idle(1000);
        driver.floatBall().performClick();
        PanelDriver.idle(500);
        assertSame(panel, MaiySDKManager.getInstance().drawerPopupView);
        assertTrue(panel.getDialog().isShowing());
        // The back key closes the panel too.
        panel.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(panel.getDialog().isShowing());
    }

    @Test
    public void thePanelsEndUnregistersItsDisplayListener() {
        openPanel();
        // The platform's private list of registered display listeners, where each entry wraps a
        // listener in its mListener field. Matching names that start with the panel's class name
        // also catches its inner and anonymous classes, whose names add a $ suffix.
        List<?> listeners = ReflectionHelpers.getField(DisplayManagerGlobal.getInstance(), "mDisplayListeners");
        Predicate<Object> panels = each -> ReflectionHelpers.getField(each, "mListener").getClass().getName()
                .startsWith(MLMainActivityPopManager.class.getName());
        assertTrue(listeners.stream().anyMatch(panels));
        // The list is live, so after the panel ends and 100 ms pass, it no longer holds any of the
        // panel's listeners.
        PanelDriver.end();
        PanelDriver.idle(100);
        assertFalse(listeners.stream().anyMatch(panels));
    }

    @Test
    public void navSwitchesTabsAndMarksTheSelectedOne() {
        openPanel();
        // Game 1001 has a custom menu: 我的, custom, 福利, 社区, 返利.
        driver.tapNav("rv_nav", 3);
        // In that menu, index 3 is the community tab and index 4 the rebates tab.
        assertTrue(driver.shown() instanceof MLMainCommunicationFragment);
        driver.tapNav("rv_nav", 4);
        MLMainActivityAndOpenServerFragment rebates = (MLMainActivityAndOpenServerFragment) driver.shown();

        TextView nav = ((RecyclerView) driver.view("rv_nav")).findViewHolderForAdapterPosition(4)
                .itemView.findViewById(ResourceUtil.getId(game, "tv_name"));
        TextView other = ((RecyclerView) driver.view("rv_nav")).findViewHolderForAdapterPosition(2)
                .itemView.findViewById(ResourceUtil.getId(game, "tv_name"));
        // The selected item's text colour differs from another item's, which is how the selection
        // shows.
        assertTrue(nav.getCurrentTextColor() != other.getCurrentTextColor());

        // The rebates tab's own three tabs.
        TextView openService = rebates.getView().findViewById(ResourceUtil.getId(game, "tv_openService"));
        openService.performClick();
        PanelDriver.idle(100);
        // The rebates tab's inner tab is marked with a bold typeface once the click has been
        // handled.
        assertEquals(Typeface.DEFAULT_BOLD, openService.getTypeface());
    }

    @Test
    public void communityTabSwitchesBetweenItsTwoTabs() {
        openPanel();
        driver.tapNav("rv_nav", 3);
        View community = driver.shown().getView();
        TextView chat = community.findViewById(ResourceUtil.getId(game, "tv_chat"));
        TextView recommended = community.findViewById(ResourceUtil.getId(game, "tv_recommended"));
        // The community tab starts on recommended; a tap on chat moves the bold face to chat and
        // returns recommended to normal.
        assertEquals(Typeface.DEFAULT_BOLD, recommended.getTypeface());
        chat.performClick();
        PanelDriver.idle(100);
        assertEquals(Typeface.DEFAULT_BOLD, chat.getTypeface());
        assertEquals(Typeface.DEFAULT, recommended.getTypeface());
    }

    @Test
    public void addFragmentHidesTheNavAndRemoveLastFragmentBringsItBack() {
        MLMainActivityPopManager panel = openPanel();
        // A pushed page covers the tabs, so the nav is hidden while the page is on top; removing
        // it shows the welfare tab again and the nav returns.
        panel.addFragment(new MLMessageTextFragment("标题", "内容"));
        PanelDriver.idle(200);
        assertTrue(driver.shown() instanceof MLMessageTextFragment);
        assertEquals(View.GONE, driver.view("rv_nav").getVisibility());

        panel.removeLastFragment();
        PanelDriver.idle(200);
        assertTrue(driver.shown() instanceof MLWelfareFragment);
        assertEquals(View.VISIBLE, driver.view("rv_nav").getVisibility());
    }

    @Test
    @Config(qualifiers = "w800dp-h400dp-land")
    public void landscapeSwitchMovesThePanelAndItsNavToTheOtherSide() {
        openPanel();
        // In landscape the panel starts on the left, because setUp set the position to false, and
        // its nav is on the left too.
        assertEquals(View.VISIBLE, driver.view("rv_navLeft").getVisibility());
        assertEquals(View.GONE, driver.view("rv_navRight").getVisibility());
        driver.tapNav("rv_navLeft", 3);
        assertTrue(driver.shown() instanceof MLMainCommunicationFragment);

        PanelDriver.idle(1000);
        // img_switch moves the panel to the right: the stored position becomes true, the right nav
        // replaces the left one, and ll is aligned to the parent's right edge.
        driver.view("img_switch").performClick();
        PanelDriver.idle(1000);
        assertTrue(BaseConstants.getPosition());
        assertEquals(View.GONE, driver.view("rv_navLeft").getVisibility());
        assertEquals(View.VISIBLE, driver.view("rv_navRight").getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) driver.view("ll").getLayoutParams();
        // RelativeLayout keeps each rule as an entry of getRules(), with TRUE for a rule that has
        // no anchor view.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
    }
}
