package com.raldeto.maiysdk.Manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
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


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MainPanelTest {
    private Activity game;
    private PanelDriver driver;

    @Before
    public void setUp() {
        SdkTestSupport.server();
        BaseConstants.setPosition(false);
        PanelDriver.resetClickGate();
    }

    @After
    public void tearDown() {
        PanelDriver.end();
    }

    private static void idle(long millis) {
        PanelDriver.idle(millis);
    }

    private View floatBall() {
        return driver.floatBall();
    }

    private MLMainActivityPopManager openPanel() {
        driver = new PanelDriver();
        game = driver.game;
        return driver.panel;
    }

    private View view(MLMainActivityPopManager panel, String id) {
        return driver.view(id);
    }

    private Fragment shownTab(MLMainActivityPopManager panel) {
        return driver.shown();
    }

    private void tapNav(MLMainActivityPopManager panel, String navId, int position) {
        driver.tapNav(navId, position);
    }

    @Test
    public void firstStartShowsTheGuideThenTheFloatBall() {
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        SdkTestSupport.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        driver = null;
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(MLGuideActivity.class.getName(), intent.getComponent().getClassName());
        MLGuideActivity guide = Robolectric.buildActivity(MLGuideActivity.class, intent).setup().get();
        // Game 1001 has the speed switch on.
        assertEquals(View.VISIBLE, guide.findViewById(ResourceUtil.getId(guide, "ll_guide_speed")).getVisibility());

        guide.findViewById(ResourceUtil.getId(guide, "rl")).performClick();
        idle(1000);
        assertTrue(guide.isFinishing());
        FrameLayout decor = (FrameLayout) game.getWindow().getDecorView();
        assertEquals(View.VISIBLE, decor.getChildAt(decor.getChildCount() - 1).getVisibility());
        assertNotNull(MaiySDKManager.getInstance().drawerPopupView);
    }

    @Test
    public void floatBallOpensThePanelOnWelfareAndTheBackdropHidesIt() {
        MLMainActivityPopManager panel = openPanel();
        assertTrue(panel.getDialog().isShowing());
        assertTrue(shownTab(panel) instanceof MLWelfareFragment);
        assertEquals(View.GONE, floatBall().getVisibility());
        assertFalse(GmtTool.isMonitoring());

        view(panel, "rl").performClick();
        assertFalse(panel.getDialog().isShowing());
        assertEquals(View.VISIBLE, floatBall().getVisibility());
        assertTrue(GmtTool.isMonitoring());

        idle(1000);
        floatBall().performClick();
        idle(500);
        assertSame(panel, MaiySDKManager.getInstance().drawerPopupView);
        assertTrue(panel.getDialog().isShowing());
        panel.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(panel.getDialog().isShowing());
    }

    @Test
    public void navSwitchesTabsAndMarksTheSelectedOne() {
        MLMainActivityPopManager panel = openPanel();
        // Game 1001 has a custom menu: 我的, custom, 福利, 社区, 返利.
        tapNav(panel, "rv_nav", 3);
        assertTrue(shownTab(panel) instanceof MLMainCommunicationFragment);
        tapNav(panel, "rv_nav", 4);
        MLMainActivityAndOpenServerFragment rebates = (MLMainActivityAndOpenServerFragment) shownTab(panel);

        TextView nav = ((RecyclerView) view(panel, "rv_nav")).findViewHolderForAdapterPosition(4)
                .itemView.findViewById(ResourceUtil.getId(game, "tv_name"));
        TextView other = ((RecyclerView) view(panel, "rv_nav")).findViewHolderForAdapterPosition(2)
                .itemView.findViewById(ResourceUtil.getId(game, "tv_name"));
        assertTrue(nav.getCurrentTextColor() != other.getCurrentTextColor());

        // The rebates tab's own three tabs.
        TextView openService = rebates.getView().findViewById(ResourceUtil.getId(game, "tv_openService"));
        openService.performClick();
        idle(100);
        assertEquals(Typeface.DEFAULT_BOLD, openService.getTypeface());
    }

    @Test
    public void communityTabSwitchesBetweenItsTwoTabs() {
        MLMainActivityPopManager panel = openPanel();
        tapNav(panel, "rv_nav", 3);
        View community = shownTab(panel).getView();
        TextView chat = community.findViewById(ResourceUtil.getId(game, "tv_chat"));
        TextView recommended = community.findViewById(ResourceUtil.getId(game, "tv_recommended"));
        assertEquals(Typeface.DEFAULT_BOLD, recommended.getTypeface());
        chat.performClick();
        idle(100);
        assertEquals(Typeface.DEFAULT_BOLD, chat.getTypeface());
        assertEquals(Typeface.DEFAULT, recommended.getTypeface());
    }

    @Test
    public void addFragmentHidesTheNavAndRemoveLastFragmentBringsItBack() {
        MLMainActivityPopManager panel = openPanel();
        panel.addFragment(new MLMessageTextFragment("标题", "内容"));
        idle(200);
        assertTrue(shownTab(panel) instanceof MLMessageTextFragment);
        assertEquals(View.GONE, view(panel, "rv_nav").getVisibility());

        panel.removeLastFragment();
        idle(200);
        assertTrue(shownTab(panel) instanceof MLWelfareFragment);
        assertEquals(View.VISIBLE, view(panel, "rv_nav").getVisibility());
    }

    @Test
    @Config(qualifiers = "w800dp-h400dp-land")
    public void landscapeSwitchMovesThePanelAndItsNavToTheOtherSide() {
        MLMainActivityPopManager panel = openPanel();
        assertEquals(View.VISIBLE, view(panel, "rv_navLeft").getVisibility());
        assertEquals(View.GONE, view(panel, "rv_navRight").getVisibility());
        tapNav(panel, "rv_navLeft", 3);
        assertTrue(shownTab(panel) instanceof MLMainCommunicationFragment);

        idle(1000);
        view(panel, "img_switch").performClick();
        idle(1000);
        assertTrue(BaseConstants.getPosition());
        assertEquals(View.GONE, view(panel, "rv_navLeft").getVisibility());
        assertEquals(View.VISIBLE, view(panel, "rv_navRight").getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view(panel, "ll").getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
    }
}
