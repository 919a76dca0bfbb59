/*
 * Drives the community tab's group chat through PanelDriver for two players: one already in group
 * 3001 and one outside it. openChat sets the player, taps the fourth nav tab and its chat entry,
 * then waits until the chat shows either its joined or its not-joined layout. openPlayersChat also
 * waits for the chat WebView's first load. The other helpers tap setup-popup entries, wait for a
 * page type to come to the top, open the floating mini chat window tagged MLChatTeamFragment, and
 * read group 3001's messages straight from the server to compare them with the UI.
 */
package com.raldeto.maiysdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.PanelDriver;
import com.raldeto.maiysdk.SdkTestSupport;
import com.raldeto.maiysdk.bean.MlChatMessage;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.dialog.MlChatInputPopup;
import com.raldeto.maiysdk.ui.imui.TeamBulletinDetailsFragment;
import com.raldeto.maiysdk.ui.imui.TeamBulletinFragment;
import com.raldeto.maiysdk.ui.imui.TeamSettingFragment;
import com.raldeto.maiysdk.ui.imui.TeamUserListFragment;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.window.EasyWindow;
import com.raldeto.maiysdk.util.window.EasyWindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The 社区 tab's group chat (game 1001 has chat on): maiy_player is in the group, maiy_newbie joins it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MLChatTeamFragmentTest {
    private PanelDriver d;
    private MLMainCommunicationFragment community;
    private MLChatTeamFragment chat;

    @After
    public void tearDown() {
        // The mini window is removed by tag first, because it stays attached after the panel is
        // put away and would otherwise carry over into the next test.
        EasyWindowManager.recycleWindowByTag("MLChatTeamFragment");
        d.close();
    }

    /** Opens the 社区 tab's 群聊 as this player and waits for its state (joined or not). */
    private void openChat(String user, String token) {
        d = new PanelDriver();
        // The player is set after the driver is built but before the chat tab opens, so the chat's
        // requests go out as this player.
        DataUtil.setUserName(d.game, user);
        DataUtil.setToken(d.game, token);
        // joinchat's one-second gate counts wall-clock time, which Robolectric's clock doesn't move.
        MLChatTeamFragment.lastClickTime = 0;
        d.tapNav("rv_nav", 3);
        community = (MLMainCommunicationFragment) d.shown();
        community.getView().findViewById(ResourceUtil.getId(d.game, "tv_chat")).performClick();
        // The assignment inside the condition captures community.mlChatTeamFragment once it
        // exists; either layout becoming visible means the membership answer has arrived.
        SdkTestSupport.await(() -> (chat = community.mlChatTeamFragment) != null && chat.getView() != null
                && (shows(chat, "rl_yes_chat") || shows(chat, "ll_no_chat")));
    }

    private void openPlayersChat() {
        openChat("maiy_player", "7d1f3c9a");
        // A loaded URL means the joined player's chat page has started, which the bridge and
        // mini-chat tests rely on.
        SdkTestSupport.await(() -> shadowOf((WebView) view(chat, "wv_view")).getLastLoadedUrl() != null);
    }

    private static <V extends View> V view(Fragment page, String id) {
        return page.getView().findViewById(ResourceUtil.getId(page.getActivity(), id));
    }

    private static boolean shows(Fragment page, String id) {
        return view(page, id).getVisibility() == View.VISIBLE;
    }

    private static <V extends View> V view(EasyWindow<?> window, String id) {
        return window.findViewById(ResourceUtil.getId(RuntimeEnvironment.getApplication(), id));
    }

    /** Taps this entry of the setup popup at tv_setup. */
    private void setupEntry(String id) {
        // Idles a second before the tap, leaving a gap after any earlier tap.
        PanelDriver.idle(1000);
        community.tv_setup.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(ResourceUtil.getId(d.game, id)).performClick();
        // Tapping an entry must dismiss the popup; the half second that follows lets the chosen
        // page or window appear.
        assertFalse(pop.isShowing());
        PanelDriver.idle(500);
    }

    private <F extends Fragment> F shownPage(Class<F> type) {
        // d.shown() returns the first visible added fragment, so this waits until a page of the
        // given type is that fragment.
        SdkTestSupport.await(() -> type.isInstance(d.shown()));
        return type.cast(d.shown());
    }

    private EasyWindow<?> openMiniChat() {
        setupEntry("tv_xiaochuang");
        SdkTestSupport.await(() -> EasyWindowManager.findWindowInstanceByTag("MLChatTeamFragment") != null);
        PanelDriver.idle(200);
        return EasyWindowManager.findWindowInstanceByTag("MLChatTeamFragment");
    }

    private static void touch(View root, int action, float x) {
        // Every event sits at y 100 and only x varies, so only horizontal drags are simulated.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, 100, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    private boolean panelShown() {
        return d.panel.getDialog().getWindow().getDecorView().isShown();
    }

    private List<MlChatMessage.ListBean> serverMessages() {
        MlChatMessage[] answer = new MlChatMessage[1];
        // Reads group 3001's stored messages straight from the server so the UI can be compared
        // with them; await holds until the callback has filled answer.
        DataRequestUtil.getInstance(d.game).getClusterMsg("3001", o -> answer[0] = (MlChatMessage) o);
        SdkTestSupport.await(() -> answer[0] != null);
        return answer[0].getList();
    }

    @Test
    public void outsiderJoinsAndGetsTheChatPageTheSetupIconAndTheGroupGift() {
        openChat("maiy_newbie", "e52b08c4");
        assertTrue(shows(chat, "ll_no_chat"));
        // An outsider has no settings entry until they join.
        assertEquals(View.GONE, community.tv_setup.getVisibility());
        TextView join = view(chat, "tv_jointeam");
        assertEquals("加入", join.getText().toString());

        join.performClick();
        WebView page = view(chat, "wv_view");
        SdkTestSupport.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shows(chat, "rl_yes_chat"));
        // The port is matched with \d+ because server() may have moved off the fixed port. The
        // account and token are the user's name and token with yx added, e.g. maiy_newbie becomes
        // yx_maiy_newbie and e52b08c4 becomes yxe52b08c4.
        assertTrue(shadowOf(page).getLastLoadedUrl().matches("http://127\\.0\\.0\\.1:\\d+/files/im/#/\\?tid=3001"
                + "&account=yx_maiy_newbie&token=yxe52b08c4&username=maiy_newbie"));
        assertEquals(View.VISIBLE, community.tv_setup.getVisibility());
        // The latest dialog after joining is the group gift, whose code starts with QL1001.
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        assertTrue(((TextView) gift.findViewById(ResourceUtil.getId(d.game, "tv_code"))).getText().toString().startsWith("QL1001"));
    }

    @Test
    public void announcementBarAnnouncementsAndSettingsOpenTheirPages() {
        openPlayersChat();
        TextView bar = view(chat, "tv_top");
        assertTrue(bar.isShown());
        assertEquals("开服活动", bar.getText().toString());
        bar.performClick();
        // Tapping the announcement bar hides it before the details page opens.
        assertEquals(View.GONE, bar.getVisibility());
        TeamBulletinDetailsFragment details = shownPage(TeamBulletinDetailsFragment.class);
        assertEquals("本周六晚8点开启新区。", ((TextView) view(details, "tv_bulletinContent")).getText().toString());
        view(details, "img_back").performClick();
        shownPage(MLMainCommunicationFragment.class);

        setupEntry("tv_gonggao");
        TeamBulletinFragment bulletins = shownPage(TeamBulletinFragment.class);
        ListView list = view(bulletins, "lv_list");
        SdkTestSupport.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        details = shownPage(TeamBulletinDetailsFragment.class);
        assertEquals("群规公告", ((TextView) view(details, "tv_bulletinTitle")).getText().toString());
        // Two removals pop the details page and the announcement list, which returns to the
        // community page before the next setup entry.
        d.panel.removeLastFragment();
        d.panel.removeLastFragment();

        setupEntry("tv_shezhi");
        TeamSettingFragment settings = shownPage(TeamSettingFragment.class);
        TextView members = view(settings, "tv_members");
        // The member count is filled in after a request, so the test waits for the text to end
        // with the count suffix before comparing it.
        SdkTestSupport.await(() -> members.getText().toString().endsWith("人）"));
        members.performClick();
        TeamUserListFragment users = shownPage(TeamUserListFragment.class);
        ListView userList = view(users, "lv_list");
        SdkTestSupport.await(() -> userList.getAdapter() != null);
        // The count in the label must equal the number of rows the member list shows.
        assertEquals("群成员（" + userList.getAdapter().getCount() + "人）", members.getText().toString());
    }

    @Test
    public void miniChatShowsTheMessagesSendsKeepsADraftResizesAndCloses() {
        openPlayersChat();
        // The count is taken before the mini window opens, so the window's message list can be
        // compared against it.
        int stored = serverMessages().size();
        EasyWindow<?> window = openMiniChat();
        assertTrue(window.getDecorView().isAttachedToWindow());
        // Opening the mini window hides the panel's dialog.
        assertFalse(panelShown());
        RecyclerView messages = view(window, "rlv_messagr");
        assertEquals(stored, messages.getAdapter().getItemCount());

        view(window, "tv_input").performClick();
        MlChatInputPopup input = chat.mlChatInputPopup;
        assertTrue(input.isShow());
        EditText box = input.findViewById(ResourceUtil.getId(d.game, "et_input"));
        box.setText("小窗里发的消息");
        input.findViewById(ResourceUtil.getId(d.game, "tv_send")).performClick();
        // An emptied box marks the send as accepted; the last server message must then be this
        // text under the player's nick.
        SdkTestSupport.await(() -> box.length() == 0);
        List<MlChatMessage.ListBean> after = serverMessages();
        assertEquals("小窗里发的消息", after.get(after.size() - 1).getBody());
        assertEquals("麦芽玩家", after.get(after.size() - 1).getFrom_nick());
        // Text left in the box when the popup is dismissed must come back when the input is opened
        // again through chat.mlChatInputPopup.
        box.setText("草稿");
        input.dismiss();
        view(window, "tv_input").performClick();
        assertEquals("草稿", ((EditText) chat.mlChatInputPopup.findViewById(ResourceUtil.getId(d.game, "et_input"))).getText().toString());
        chat.mlChatInputPopup.dismiss();

        // The first tap enters resize mode: the drag handle and the tips show, and the touch layer
        // stretches to full width.
        view(window, "iv_draggable").performClick();
        assertTrue(view(window, "drag_top").isShown());
        assertTrue(view(window, "tv_tips").isShown());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view(window, "ll_touch_true").getLayoutParams().width);
        View root = window.getDecorView();
        int width = root.getWidth();
        // A press 4 px inside the right edge, moved to 36 px past it, is a 40 px drag, so the
        // window must end exactly 40 px wider.
        touch(root, MotionEvent.ACTION_DOWN, width - 4);
        touch(root, MotionEvent.ACTION_MOVE, width + 36);
        touch(root, MotionEvent.ACTION_UP, width + 36);
        PanelDriver.idle(100);
        assertEquals(width + 40, root.getWidth());
        // The second tap leaves resize mode and shrinks the touch layer back to 0 width.
        view(window, "iv_draggable").performClick();
        assertEquals(View.GONE, view(window, "drag_top").getVisibility());
        assertEquals(0, view(window, "ll_touch_true").getLayoutParams().width);

        d.floatBall().performClick();
        PanelDriver.idle(500);
        assertTrue(panelShown());
        // Putting the panel away leaves the mini window attached; only the window's own close
        // button removes it and drops it from EasyWindowManager.
        d.panel.putAway(0, "");
        assertTrue(window.getDecorView().isAttachedToWindow());
        view(window, "iv_close").performClick();
        assertFalse(window.getDecorView().isAttachedToWindow());
        assertNull(EasyWindowManager.findWindowInstanceByTag("MLChatTeamFragment"));
    }

    @Test
    public void pageBridgeAppendsMessagesAndOpensTheirPages() {
        openPlayersChat();
        MLChatTeamFragment.JsToJava bridge = (MLChatTeamFragment.JsToJava) shadowOf((WebView) view(chat, "wv_view")).getJavascriptInterface("raldeto");
        RecyclerView messages = view(openMiniChat(), "rlv_messagr");
        int shown = messages.getAdapter().getItemCount();
        String message = "{\"idServer\":\"m1\",\"text\":\"网页消息\",\"ext\":\"\",\"fromNick\":\"路人甲\"}";
        bridge.getChatItemMessage(message);
        // The same idServer sent twice must add only one row, so messages are kept once per id.
        bridge.getChatItemMessage(message);
        PanelDriver.idle(200);
        assertEquals(shown + 1, messages.getAdapter().getItemCount());

        bridge.activity("7");
        MLActivityDetailsFragment activity = shownPage(MLActivityDetailsFragment.class);
        bridge.strategy("8");
        // The strategy page must be a new details instance, not the activity page reused.
        SdkTestSupport.await(() -> d.shown() instanceof MLActivityDetailsFragment && d.shown() != activity);

        // With the game box installed, trade and boxStrategy start the box's activities with the
        // ids they were given.
        SdkTestSupport.installGameBox(d.game);
        bridge.trade("55");
        Intent trade = shadowOf(d.game).getNextStartedActivity();
        assertEquals("com.gznb.game.ui.main.activity.TradeDetailActivity", trade.getComponent().getClassName());
        assertEquals("55", trade.getStringExtra("tradeId"));
        // Of boxStrategy's four arguments, the second becomes the id extra and the fourth becomes
        // circles_type.
        bridge.boxStrategy("1", "2", "3", "4");
        Intent post = shadowOf(d.game).getNextStartedActivity();
        assertEquals("com.gznb.game.ui.manager.activity.CommunityDetails", post.getComponent().getClassName());
        assertEquals("2", post.getStringExtra("id"));
        assertEquals("4", post.getStringExtra("circles_type"));
    }

    @Test
    public void leavingShowsTheJoinStateAndJoiningAgainGivesNoSecondGift() {
        openPlayersChat();
        WebView page = view(chat, "wv_view");
        Object bridge = shadowOf(page).getJavascriptInterface("raldeto");
        // The mini window is opened before leaving, so the test can check that leaving closes it;
        // the float-ball tap then brings the panel back for the settings entry.
        EasyWindow<?> window = openMiniChat();
        d.floatBall().performClick();
        PanelDriver.idle(500);
        setupEntry("tv_shezhi");
        view(shownPage(TeamSettingFragment.class), "tv_quit").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(ResourceUtil.getId(d.game, "tv_confirm")).performClick();
        SdkTestSupport.await(() -> shows(chat, "ll_no_chat"));
        assertSame(community, d.shown());
        assertEquals(View.GONE, community.tv_setup.getVisibility());
        assertFalse(window.getDecorView().isAttachedToWindow());

        PanelDriver.idle(1000);
        // Cleared before the second join tap, for the same reason as in openChat.
        MLChatTeamFragment.lastClickTime = 0;
        view(chat, "tv_jointeam").performClick();
        // A new "raldeto" interface object shows that the chat page was set up again after
        // rejoining.
        SdkTestSupport.await(() -> shadowOf(page).getJavascriptInterface("raldeto") != bridge);
        assertTrue(shows(chat, "rl_yes_chat"));
        assertTrue(community.tv_setup.isShown());
        // The confirm dialog is still the latest one, so rejoining opened no second gift dialog.
        assertSame(confirm, ShadowDialog.getLatestDialog());
    }

    @Test
    public void sendRefusesAnEmptyBoxAndKeepsTheTextWhenTheServerRefuses() {
        openPlayersChat();
        Object[] sent = new Object[1];
        // Group 9999 is unknown to the server, so the send is refused; sent stays null unless the
        // first callback runs.
        MlChatInputPopup input = new MlChatInputPopup(d.game, "9999", "", o -> sent[0] = o, o -> { });
        input.show();
        input.findViewById(ResourceUtil.getId(d.game, "tv_send")).performClick();
        // An empty box is refused with a toast.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        EditText box = input.findViewById(ResourceUtil.getId(d.game, "et_input"));
        box.setText("发错群");
        // Idling a second separates the two taps on the send button.
        PanelDriver.idle(1000);
        input.findViewById(ResourceUtil.getId(d.game, "tv_send")).performClick();
        SdkTestSupport.await(() -> "群聊不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the server's refusal, the typed text stays in the box and the send callback never
        // runs.
        assertEquals("发错群", box.getText().toString());
        assertNull(sent[0]);
    }
}
