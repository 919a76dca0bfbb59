/*
 * Exercises the community tab at nav position 3 and the game community page inside it. The page
 * keeps three lists of posts (攻略, 评论, 问答) under one tab bar, pages them by pulling, and opens
 * posts and publishing in the game box. The tests also cover the community directory and what
 * happens when the page is rebuilt, destroyed or refused by the server. Each test builds its own
 * PanelDriver, most through openCommunity, and reads the fragments' fields (baseBean, adapter,
 * page) directly. Data arrives after the tap, so each check that follows a tap or pull first waits
 * with SdkTestSupport.await. The fixed 400×800 dp screen keeps the number of laid-out rows the
 * same from run to run.
 */
package com.raldeto.maiysdk.ui.fragment;

import static com.raldeto.maiysdk.ui.fragment.PageChecks.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.PanelDriver;
import com.raldeto.maiysdk.SdkTestSupport;
import com.raldeto.maiysdk.bean.GameCommunityBean;
import com.raldeto.maiysdk.ui.dialog.JumpGameBoxPublishDialog;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MLGameCommunityFragmentTest {
    private PanelDriver d;

    /**
     * Every test sets d, either through openCommunity or directly, so close never meets a null
     * driver.
     */
    @After
    public void tearDown() {
        d.close();
    }

    /** The 社区 tab's game community page, its 攻略 list loaded. */
    private MLGameCommunityFragment openCommunity() {
        d = new PanelDriver();
        d.tapNav("rv_nav", 3);
        // The page is reached through the shown MLMainCommunicationFragment's mlCommunityFragment
        // field.
        MLGameCommunityFragment page = ((MLMainCommunicationFragment) d.shown()).mlCommunityFragment;
        // Both conditions are needed: the strategy list must exist, and its first load must have
        // returned.
        SdkTestSupport.await(() -> page.strategyFragment != null && page.strategyFragment.baseBean != null);
        return page;
    }

    /** Taps a tab and waits for that tab's list. */
    private static MLGameCommunityChildFragment tapTab(MLGameCommunityFragment page, int position) {
        RecyclerView tabs = view(page, "rv_tab");
        // The tab's holder must already be laid out, because findViewHolderForAdapterPosition
        // returns null for a position without a view.
        tabs.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Waits for the child fragment as well as its bean, since a kind's list may not exist
        // until its tab is first tapped.
        SdkTestSupport.await(() -> list(page, position) != null && list(page, position).baseBean != null);
        return list(page, position);
    }

    private static MLGameCommunityChildFragment list(MLGameCommunityFragment page, int tab) {
        // Maps position 0 to the strategy list and 1 to the comment list; any other position, 2
        // here, gives the answers list.
        return tab == 0 ? page.strategyFragment : tab == 1 ? page.commentFragment : page.answersFragment;
    }

    private static String text(View parent, String id) {
        return ((TextView) parent.findViewById(ResourceUtil.getId(parent.getContext(), id))).getText().toString();
    }

    private static int rows(MLGameCommunityChildFragment list) {
        return list.adapter.getItemCount();
    }

    /** A pull down at the top of the list (dy > 0) or up at its end. */
    private static void pull(MLGameCommunityChildFragment list, float dy) {
        RecyclerView rv = view(list, "rv");
        // A pull down only refreshes at the top and a pull up only loads more at the end, so the
        // list is scrolled there first. With 20 rows and dy -300 it scrolls to row 19.
        rv.scrollToPosition(dy > 0 ? 0 : rows(list) - 1);
        // The idle before the gesture lets the scroll lay out, and the idle after it lets the
        // refresh layout react.
        PanelDriver.idle(100);
        PageChecks.pull(view(list, "srl"), dy);
        PanelDriver.idle(100);
    }

    @Test
    public void tabsShowEachKindAndKeepTheirLists() {
        MLGameCommunityFragment page = openCommunity();
        // On the tab itself the page shows no back button.
        assertEquals(View.GONE, view(page, "img_back").getVisibility());
        RecyclerView tabs = view(page, "rv_tab");
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[]{"攻略", "评论", "问答"}[i], text(tabs.findViewHolderForAdapterPosition(i).itemView, "tv_tab"));
        }
        MLGameCommunityChildFragment guides = page.strategyFragment;
        GameCommunityBean first = guides.baseBean;
        // The first guide has tag id 2 and the first comment has tag id 1, which tells the two
        // loads apart.
        assertEquals("2", first.getCommunity_list().get(0).getTagid());

        MLGameCommunityChildFragment comments = tapTab(page, 1);
        assertEquals(3, rows(comments));
        assertEquals("1", comments.baseBean.getCommunity_list().get(0).getTagid());
        // Choosing another kind hides the earlier list rather than removing it.
        assertTrue(guides.isHidden());
        assertEquals(0, tapTab(page, 2).baseBean.getPagination().getTotalCount());
        assertTrue(comments.isHidden());

        // Returning to tab 0 gives the same fragment, the same bean object and its 20 rows, so no
        // reload replaced the list.
        assertSame(guides, tapTab(page, 0));
        PanelDriver.idle(500);
        assertFalse(guides.isHidden());
        assertTrue(comments.isHidden() && page.answersFragment.isHidden());
        assertSame(first, guides.baseBean);
        assertEquals(20, rows(guides));
    }

    @Test
    public void aListLoadsMoreRefreshesAndOpensAPostInTheBox() {
        MLGameCommunityFragment page = openCommunity();
        MLGameCommunityChildFragment guides = page.strategyFragment;
        assertEquals(20, rows(guides));
        RecyclerView rv = view(guides, "rv");
        assertEquals("平民玩家的升级路线 22", text(rv.findViewHolderForAdapterPosition(0).itemView, "comment_item_title"));

        // At the end of the list a pull up asks for page 2, which adds 2 rows to the first 20 for
        // 22. A pull down then refreshes back to page 1 and its 20 rows.
        pull(guides, -300);
        SdkTestSupport.await(() -> rows(guides) == 22);
        assertEquals(2, guides.page.page);
        pull(guides, 300);
        SdkTestSupport.await(() -> rows(guides) == 20);
        assertEquals(1, guides.page.page);

        // The box must be installed for the post's details to open there.
        SdkTestSupport.installGameBox(d.game);
        PanelDriver.idle(100);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(ResourceUtil.getId(d.game, "ll_details")).performClick();
        Intent post = PageChecks.nextPage(d.game, JumpGameBoxUtil.PATH.COMMENT_DETAILS);
        // The detail intent carries the post's kind "2", its id, the community id of game 1001 and
        // the "game" circle type.
        assertEquals("2", post.getStringExtra("titleType"));
        assertEquals("2022", post.getStringExtra("id"));
        assertEquals("1001", post.getStringExtra("communityId"));
        assertEquals("game", post.getStringExtra("circles_type"));
    }

    @Test
    public void publishGoesToTheBoxCommunityAndTheOtherButtonsClose() {
        MLGameCommunityFragment page = openCommunity();
        SdkTestSupport.installGameBox(d.game);
        // Each of the three dialog buttons closes the dialog, but only tv_right (去发布) starts an
        // activity. peekNextStartedActivity leaves that intent queued, so it is still there for
        // the check after the loop.
        for (String button : new String[]{"tv_left", "img_dismiss", "tv_right"}) {
            view(page, "rl_community_publish").performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof JumpGameBoxPublishDialog && dialog.isShowing());
            assertEquals("去发布", text(dialog.getWindow().getDecorView(), "tv_right"));
            dialog.findViewById(ResourceUtil.getId(d.game, button)).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(button.equals("tv_right"), shadowOf(d.game).peekNextStartedActivity() != null);
        }
        // The one started page is the box's community home for community 1001.
        Intent box = PageChecks.nextPage(d.game, JumpGameBoxUtil.PATH.HOME_COMMUNITY);
        assertEquals("1001", box.getStringExtra("communityId"));
        assertEquals("game", box.getStringExtra("circles_type"));
    }

    @Test
    public void theDirectoryShowsItsSectionsAndAnItemOpensTheGameCommunity() {
        d = new PanelDriver();
        // The directory is added straight to the panel instead of being reached through the nav.
        MLCommunityFragment directory = new MLCommunityFragment();
        d.panel.addFragment(directory);
        SdkTestSupport.await(() -> directory.adapter != null);
        PanelDriver.idle(100);
        RecyclerView sections = view(directory, "rv");
        // Two sections; the second, 热门社区, holds its own inner RecyclerView that lists two
        // communities.
        assertEquals(2, sections.getAdapter().getItemCount());
        View hot = sections.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("热门社区", text(hot, "tv_title"));
        RecyclerView items = hot.findViewById(ResourceUtil.getId(d.game, "rv"));
        assertEquals(2, items.getAdapter().getItemCount());
        View item = items.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("仙途", text(item, "tv_gameName"));
        assertEquals("5千人关注", text(item, "tv_gameLabel"));

        // Tapping a community shows the game community page with a back button, and back returns
        // to the same directory instance.
        item.performClick();
        PanelDriver.idle(500);
        View back = view(d.shown(), "img_back");
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        PanelDriver.idle(500);
        assertSame(directory, d.shown());
    }

    @Test
    public void eachKindHasItsEmptyTextShownOnlyWithoutPosts() {
        MLGameCommunityFragment page = openCommunity();
        String[] texts = {"暂无攻略，抢个沙发哦！", "暂无评论，抢个沙发哦！", "暂无问答，抢个沙发哦！"};
        for (int i = 0; i < 3; i++) {
            MLGameCommunityChildFragment list = tapTab(page, i);
            assertEquals(texts[i], text(list.getView(), "tv_noData"));
            // Only the answers list, whose server total is 0, shows its empty view and hides its
            // rows.
            boolean empty = i == 2;
            assertEquals(empty ? View.VISIBLE : View.GONE, view(list, "ll_noData").getVisibility());
            assertEquals(empty ? View.GONE : View.VISIBLE, view(list, "rv").getVisibility());
        }
    }

    @Test
    public void loadMoreStopsAtTheTotal() {
        MLGameCommunityFragment page = openCommunity();
        MLGameCommunityChildFragment guides = page.strategyFragment;
        // The guides total 22, so once page 2 is in, another pull asks for nothing and the page
        // counter stays at 2.
        pull(guides, -300);
        SdkTestSupport.await(() -> rows(guides) == 22);
        pull(guides, -300);
        assertEquals(2, guides.page.page);

        MLGameCommunityChildFragment comments = tapTab(page, 1);
        // The comments have only 3 rows, fewer than a page, so pulling up leaves them on page 1.
        pull(comments, -300);
        assertEquals(1, comments.page.page);
        assertEquals(3, rows(comments));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        MLGameCommunityChildFragment guides = openCommunity().strategyFragment;
        // An id the server rejects makes the next load fail with 游戏不存在. After 1001 is restored,
        // the next pull still asks for page 2, so the failed request did not advance the counter.
        SdkTestSupport.gameId("9999");
        pull(guides, -300);
        SdkTestSupport.await(() -> "游戏不存在".equals(ShadowToast.getTextOfLatestToast()));
        SdkTestSupport.gameId("1001");
        pull(guides, -300);
        SdkTestSupport.await(() -> rows(guides) == 22);
        assertEquals(2, guides.page.page);
    }

    @Test
    public void theTabMakesItsViewAgainAndLeavesTheEventBusWhenDestroyed() {
        openCommunity();
        MLMainCommunicationFragment tab = (MLMainCommunicationFragment) d.shown();
        FragmentManager fm = d.panel.getChildFragmentManager();
        // Detaching and attaching makes the tab build its view again, and it must still be
        // registered with EventBus afterwards.
        fm.beginTransaction().detach(tab).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(tab).commit();
        fm.executePendingTransactions();
        assertTrue(EventBus.getDefault().isRegistered(tab));

        // After the SDK manager's recycle and some idle time, the tab is no longer registered.
        MaiySDKManager.getInstance().recycle();
        PanelDriver.idle(500);
        assertFalse(EventBus.getDefault().isRegistered(tab));
    }

    @Test
    public void aListMadeAgainByTheSystemKeepsItsKind() {
        MLGameCommunityFragment page = openCommunity();
        // As after a rotation: the list page made again from its class name and arguments.
        MLGameCommunityChildFragment comments = (MLGameCommunityChildFragment) Fragment.instantiate(d.game,
                MLGameCommunityChildFragment.class.getName(), tapTab(page, 1).getArguments());
        d.panel.addFragment(comments);
        // The rebuilt list has only its class name and arguments, yet it loads comments (tag id 1)
        // and shows the comment empty text, so the kind travels in the arguments.
        SdkTestSupport.await(() -> comments.baseBean != null);
        assertEquals("1", comments.baseBean.getCommunity_list().get(0).getTagid());
        assertEquals("暂无评论，抢个沙发哦！", text(comments.getView(), "tv_noData"));
    }

    @Test
    public void aRecycledRowWithoutPicturesShowsNoPictureCount() {
        MLGameCommunityChildFragment guides = openCommunity().strategyFragment;
        RecyclerView rv = view(guides, "rv");
        // Scrolls 12 steps of 400 px and checks every laid-out row after each step. A holder
        // reused from a post with pictures must hide ll_picNum again when it shows a post without
        // any.
        for (int step = 0; step < 12; step++) {
            rv.scrollBy(0, 400);
            PanelDriver.idle(50);
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i);
                // getChildAdapterPosition ties each visible row to its own post in baseBean.
                int pictures = guides.baseBean.getCommunity_list().get(rv.getChildAdapterPosition(row)).getContentImageUrls().size();
                assertEquals(pictures > 0 ? View.VISIBLE : View.GONE,
                        row.findViewById(ResourceUtil.getId(d.game, "ll_picNum")).getVisibility());
            }
        }
    }

    @Test
    public void aGameTheServerLacksGetsItsMessageAndNoList() {
        d = new PanelDriver();
        // The game id is set before the page is added, so the very first load fails.
        SdkTestSupport.gameId("9999");
        MLGameCommunityFragment page = new MLGameCommunityFragment();
        d.panel.addFragment(page);
        SdkTestSupport.await(() -> "游戏不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The failed first load leaves the guide list with no rows, and the empty view stays
        // hidden as well.
        assertEquals(0, rows(page.strategyFragment));
        assertEquals(View.GONE, view(page.strategyFragment, "ll_noData").getVisibility());
    }
}
