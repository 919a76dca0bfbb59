/*
 * Drives the message list page inside the panel, using the inherited PanelPageTest state: login,
 * the driver d, the request log and the posted list. Each test logs in, adds a fresh page and
 * waits for one of two outcomes: the first reply arrives, or the empty view appears. The helpers
 * then tap rows, pull the swipe layout, and check the page's last server reply against what the
 * log recorded. Tapping an unread row triggers a new list request, so tapRow waits for
 * mlMessageInfos to be replaced before a test reads rows again.
 */
package com.raldeto.maiysdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.raldeto.maiysdk.PanelDriver;
import com.raldeto.maiysdk.SdkTestSupport;
import com.raldeto.maiysdk.bean.MLMessageInfo;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MLMessageFragmentTest extends PanelPageTest {
    /**
     * Recreated by open in every test; the tests read its mlMessageInfos and page fields directly.
     */
    private MLMessageFragment page;

    /** Opens the player's messages and waits for page 1 (or the empty view). */
    private void open(String player, String token) throws Exception {
        login(player, token);
        page = new MLMessageFragment();
        d.panel.addFragment(page);
        // Either outcome ends the wait, so open also serves the failed-list test, where
        // mlMessageInfos stays null. getView is checked first because view() needs an inflated
        // layout.
        SdkTestSupport.await(() -> page.mlMessageInfos != null || (page.getView() != null && view("ll_noData").getVisibility() == View.VISIBLE));
    }

    private View view(String id) {
        return PageChecks.view(page, id);
    }

    private RecyclerView list() {
        return (RecyclerView) view("rlv_messagr");
    }

    /** A row of the last page the server sent. */
    private MLMessageInfo.ListBean row(int position) {
        // Reads the last reply, not the adapter. After load-more, row(4) is the fifth row of page
        // 2, which is the last of the 5 rows left over from a total of 25.
        return page.mlMessageInfos.getList().get(position);
    }

    /** Taps a row of page 1; an unread one is marked read and the list comes again. */
    private void tapRow(int position) {
        final MLMessageInfo before = page.mlMessageInfos;
        // Read before the click, because the click itself changes the tag to "1".
        boolean unread = "0".equals(row(position).getReadTag());
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
        PanelDriver.idle(500);
        // Only an unread row leads to a mark-read request and a fresh list. After tapping a read
        // row, the reply object never changes, so waiting for it would never end.
        if (unread) SdkTestSupport.await(() -> page.mlMessageInfos != before);
    }

    private View dot(int position) {
        // findViewHolderForAdapterPosition only returns a holder for rows that are currently laid
        // out, so the position must be on screen.
        return list().findViewHolderForAdapterPosition(position).itemView.findViewById(ResourceUtil.getId(d.game, "view_dot"));
    }

    /** Scrolls to the list's end and pulls up (dy < 0), or to its top and pulls down. */
    private void pull(float dy) {
        // The list is moved to its edge first, so the pull counts as load-more or refresh. With 20
        // items, a pull up scrolls to position 19.
        list().scrollToPosition(dy < 0 ? list().getAdapter().getItemCount() - 1 : 0);
        PanelDriver.idle(300);
        PageChecks.pull(view("srl"), dy);
    }

    @Test
    public void messagesOpenByKindAndBackPostsRefreshMine() throws Exception {
        open("maiy_player", "7d1f3c9a");
        // Installed after the list has loaded, so the rebate row can start the game box activity
        // that is checked below.
        SdkTestSupport.installGameBox(d.game);
        // Newest first: message 25 is a text, 24 a rebate in the game box, 23 an activity (news).
        assertEquals(20, list().getAdapter().getItemCount());
        assertEquals("系统通知 25", row(0).getTitle());

        tapRow(0);
        MLMessageTextFragment text = (MLMessageTextFragment) d.shown();
        assertEquals("系统通知 25", ((TextView) PageChecks.view(text, "tv_msgTitle")).getText().toString());
        PageChecks.view(text, "img_back").performClick();
        PanelDriver.idle(500);
        assertSame(page, d.shown());

        tapRow(1);
        Intent intent = shadowOf(d.game).getNextStartedActivity();
        assertEquals("com.gznb.game.ui.manager.activity.FlsqDetailActivity", intent.getComponent().getClassName());
        assertEquals("7001", intent.getStringExtra("rebateId"));

        tapRow(2);
        assertTrue(d.shown() instanceof MLActivityDetailsFragment);
        // The details page is removed directly, and the idle lets the panel show the list again
        // before its own back button is tapped.
        d.panel.removeLastFragment();
        PanelDriver.idle(1000);

        view("img_back").performClick();
        PanelDriver.idle(500);
        assertFalse(page.isAdded());
        // Closing the list must leave refreshMine among what the page posted.
        assertTrue(posted.contains("refreshMine"));
    }

    @Test
    public void loadMoreStopsAtTheTotalAndRefreshStartsAgain() throws Exception {
        open("maiy_player", "7d1f3c9a");
        assertEquals(25, page.mlMessageInfos.getPagination().getTotalCount());

        pull(-300);
        SdkTestSupport.await(() -> list().getAdapter().getItemCount() == 25);
        // page.page.page is the fragment's page counter. One load-more raises it from 1 to 2.
        assertEquals(2, page.page.page);
        assertEquals("系统通知 1", row(4).getTitle());

        // 2 pages of 20 reach the total of 25: no third request.
        pull(-300);
        PanelDriver.idle(500);
        // One request comes from open (page 1) and one from the first pull (page 2).
        assertEquals(2, log.count("getMessageList"));
        assertEquals(2, page.page.page);
        assertEquals(25, list().getAdapter().getItemCount());

        pull(300);
        // Refresh starts again from page 1: the reply's currentPage, the logged page parameter and
        // the 20-row adapter all show it.
        SdkTestSupport.await(() -> page.mlMessageInfos.getPagination().getCurrentPage() == 1);
        assertEquals(20, list().getAdapter().getItemCount());
        assertEquals("1", log.last("getMessageList").get("page"));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        open("maiy_player", "7d1f3c9a");
        // An expired token makes the page-2 request fail. The next pull, made with the token
        // restored, must still ask for page 2, so a failure must not advance the counter.
        DataUtil.setToken(d.game, "expired");
        pull(-300);
        SdkTestSupport.await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));

        DataUtil.setToken(d.game, "7d1f3c9a");
        pull(-300);
        SdkTestSupport.await(() -> list().getAdapter().getItemCount() == 25);
        assertEquals("2", log.last("getMessageList").get("page"));
    }

    @Test
    public void aTextMessageOpensOneTextPage() throws Exception {
        open("maiy_player", "7d1f3c9a");
        // A one-row reply is fed through the same success callback the network uses. Its readTag
        // is "1", so the tap sends no mark-read request.
        page.getMessageListSuccess(new Gson().fromJson("{\"list\":[{\"readTag\":\"1\",\"eventType\":\"msg\",\"messageType\":\"1\",\"title\":\"停服维护\"}],"
                + "\"pagination\":{\"currentPage\":1,\"perPage\":20,\"totalCount\":1}}", MLMessageInfo.class));
        PanelDriver.idle(100);
        tapRow(0);
        int texts = 0;
        // Counts every text page in the panel, so if a single tap added the page twice the count
        // would be 2.
        for (Fragment f : d.panel.getChildFragmentManager().getFragments()) {
            if (f instanceof MLMessageTextFragment) texts++;
        }
        assertEquals(1, texts);
    }

    @Test
    public void anUnreadMessageIsMarkedReadOnceAndStaysRead() throws Exception {
        open("maiy_player", "7d1f3c9a");
        int unread = 0;
        while (!"0".equals(row(unread).getReadTag())) unread++;
        String id = row(unread).getMessageMixid();
        assertEquals(View.VISIBLE, dot(unread).getVisibility());

        tapRow(unread);
        assertEquals(id, log.last("messageOperate").get("id"));
        // row reads the reply that came after the mark-read request, so this "1" comes from the
        // server.
        assertEquals("1", row(unread).getReadTag());
        // Opening the message may have pushed a page; it is removed so the list and its dot can be
        // checked again.
        if (d.shown() != page) d.panel.removeLastFragment();
        PanelDriver.idle(1000);
        assertEquals(View.GONE, dot(unread).getVisibility());

        // A read message opens without another request.
        tapRow(unread);
        assertEquals(1, log.count("messageOperate"));
    }

    @Test
    public void cleanMarksAllRead() throws Exception {
        open("maiy_newbie", "e52b08c4");
        final MLMessageInfo before = page.mlMessageInfos;
        view("tv_clean").performClick();
        SdkTestSupport.await(() -> page.mlMessageInfos != before);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, page.mlMessageInfos.getList().size());
        for (MLMessageInfo.ListBean m : page.mlMessageInfos.getList()) assertEquals("1", m.getReadTag());
    }

    @Test
    public void aFailedListShowsTheEmptyView() throws Exception {
        // An expired token makes the first list request fail, so open returns through the
        // empty-view branch.
        open("maiy_player", "expired");
        assertNull(page.mlMessageInfos);
        assertEquals(View.VISIBLE, view("ll_noData").getVisibility());
        assertEquals("暂无消息", ((TextView) view("tv_noData")).getText().toString());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
