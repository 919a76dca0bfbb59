/*
 * Exercises the small-account page: the list and the stored default, switching, selling and
 * recycling through the game box, adding up to ten, renaming, and toggling the default. open logs
 * in; reopen adds a fresh fragment and waits for xhList. Reopening after removeLastFragment shows
 * whether a change came back from the server rather than living only in memory. Most actions go
 * through a pop dialog: tap opens it, inPop reads its views, and confirmAndReload confirms and
 * waits for the list that follows.
 */
package com.raldeto.maiysdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeto.maiysdk.PanelDriver;
import com.raldeto.maiysdk.SdkTestSupport;
import com.raldeto.maiysdk.bean.SmallAccountInfo;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MLSmallAccountControlFragmentTest extends PanelPageTest {
    private MLSmallAccountControlFragment page;

    /** Opens the player's small accounts and waits for the list. */
    private void open(String player, String token) throws Exception {
        login(player, token);
        reopen();
    }

    private void reopen() {
        page = new MLSmallAccountControlFragment();
        d.panel.addFragment(page);
        // Waits for the reply, then idles so the ListView lays out its rows before rowView reads
        // them.
        SdkTestSupport.await(() -> page.xhList != null);
        PanelDriver.idle(500);
    }

    private View view(String id) {
        return PageChecks.view(page, id);
    }

    private SmallAccountInfo.ListBean alt(int position) {
        return page.xhList.getList().get(position);
    }

    private View rowView(int position, String id) {
        // getChildAt counts the children now on screen, so positions match adapter positions only
        // while the list sits at its top.
        return ((ListView) view("newListView")).getChildAt(position).findViewById(ResourceUtil.getId(d.game, id));
    }

    /** Taps after the one-second click gate. */
    private static void tap(View v) {
        // Idling first lets the previous click leave the one-second window; idling afterwards lets
        // the pop appear.
        PanelDriver.idle(1000);
        v.performClick();
        PanelDriver.idle(300);
    }

    private static View inPop(String id) {
        // Always the most recently shown dialog, and the pop's own context resolves the resource
        // id.
        Dialog pop = ShadowDialog.getLatestDialog();
        return pop.findViewById(ResourceUtil.getId(pop.getContext(), id));
    }

    /** Taps the pop's confirm button and waits for the list to come again. */
    private void confirmAndReload() {
        final SmallAccountInfo before = page.xhList;
        inPop("tv_confirm").performClick();
        // Compares by reference, so any new reply counts as the reload, even one equal to the old.
        SdkTestSupport.await(() -> page.xhList != before);
        PanelDriver.idle(500);
    }

    @Test
    public void theListRemembersTheDefaultAndReportsTheOpen() throws Exception {
        open("maiy_player", "7d1f3c9a");
        assertEquals("SmallAccountLoginPageAppear", log.last("getEvent").get("event"));
        assertEquals(3, page.xhList.getList().size());
        // Opening stores the default flag, the alias and the quick-login account in shared
        // preferences.
        assertTrue(SPUtils.getSharedBooleanData(d.game, "sp_key_is_default_xh"));
        assertEquals("主力小号", SPUtils.getSharedStringData(d.game, "sp_key_string_alias"));
        assertEquals("maiy_player_1", SPUtils.getSharedStringData(d.game, "sp_key_quick_trumpet"));

        // The account logged in last is tagged, another offers the switch, one on sale neither.
        assertEquals("·当前登录", ((TextView) rowView(0, "tv_kh")).getText().toString());
        assertEquals(View.GONE, rowView(0, "ll_qh").getVisibility());
        assertEquals(View.VISIBLE, rowView(1, "ll_qh").getVisibility());
        assertEquals("出售中", ((TextView) rowView(2, "tv_kh")).getText().toString());
        assertEquals(View.GONE, rowView(2, "ll_qh").getVisibility());

        tap(view("img_back"));
        assertFalse(page.isAdded());
    }

    @Test
    public void switchingToASmallAccountLogsTheGameInAgain() throws Exception {
        open("maiy_player", "7d1f3c9a");
        tap(rowView(1, "ll_qh"));
        assertEquals("确定切换到练级小号登录吗？", ((TextView) inPop("tv_content")).getText().toString());
        // No reload is awaited here: confirming the switch closes the panel's dialog instead.
        inPop("tv_confirm").performClick();
        PanelDriver.idle(300);

        // The chosen account's username and alias are kept in static Constants fields and in
        // preferences.
        assertEquals("maiy_player_2", Constants.altUsername);
        assertEquals("练级小号", Constants.alias);
        assertEquals("maiy_player_2", SPUtils.getSharedStringData(d.game, "sp_key_string_altusername"));
        assertFalse(d.panel.getDialog().isShowing());
        assertEquals("切换小号，重新登录游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sellAndRecycleOpenTheGameBoxTradePage() throws Exception {
        open("maiy_player", "7d1f3c9a");
        SdkTestSupport.installGameBox(d.game);
        String[] buttons = {"tv_cs", "tv_bj"};
        for (int i = 0; i < 2; i++) {
            // Button i maps to trade type i+1: tv_cs sends "1" and tv_bj sends "2".
            tap(view(buttons[i]));
            inPop("tv_confirm").performClick();
            Intent intent = shadowOf(d.game).getNextStartedActivity();
            assertEquals("com.gznb.game.ui.main.activity.HomeTradeActivity", intent.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), intent.getStringExtra("type"));
            assertTrue(intent.getBooleanExtra("haveBackImg", false));
        }
    }

    @Test
    public void addedSmallAccountsStayAndTheEleventhIsRefused() throws Exception {
        open("maiy_newbie", "e52b08c4");
        // Adds accounts until there are ten, whatever the player starts with; each new name is
        // checked at index n. Starting from 2 accounts, this adds 新号3 through 新号10.
        while (page.xhList.getList().size() < 10) {
            int n = page.xhList.getList().size();
            tap(view("tv_zjxh"));
            ((EditText) inPop("et_name")).setText("新号" + (n + 1));
            confirmAndReload();
            assertEquals(n + 1, page.xhList.getList().size());
            assertEquals("新号" + (n + 1), alt(n).getAlias());
        }

        // The eleventh tap is refused on the page itself: a toast appears, and no new pop opens,
        // since the latest dialog is still the same instance.
        Dialog lastPop = ShadowDialog.getLatestDialog();
        tap(view("tv_zjxh"));
        assertEquals("一个账号最多可以添加10个小号", ShadowToast.getTextOfLatestToast());
        assertSame(lastPop, ShadowDialog.getLatestDialog());

        // The server refuses one more too, and keeps the ten.
        ShadowToast.reset();
        final boolean[] added = {false};
        // Calls addAlt directly, skipping the page's own limit; when the server refuses, the
        // callback must never run.
        DataRequestUtil.getInstance(d.game).addAlt("第十一个", data -> added[0] = true);
        SdkTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("一个账号最多可以添加10个小号", ShadowToast.getTextOfLatestToast());
        assertFalse(added[0]);
        d.panel.removeLastFragment();
        reopen();
        assertEquals(10, page.xhList.getList().size());
    }

    @Test
    public void renamingStaysAndTellsTheGameWhenItIsTheLoggedInOne() throws Exception {
        open("maiy_newbie", "e52b08c4");
        // Picks a name that differs from the current one, so the change can be seen.
        String name = "主号".equals(alt(0).getAlias()) ? "小号1" : "主号";
        tap(rowView(0, "ll_bj"));
        EditText et_name = (EditText) inPop("et_name");
        assertEquals(alt(0).getAlias(), et_name.getText().toString());

        // A blank name is refused with a toast, and the pop stays open for another try.
        et_name.setText(" ");
        inPop("tv_confirm").performClick();
        assertEquals("请输入小号名称", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Waits out the click gate before the confirm button is tapped a second time.
        PanelDriver.idle(1000);
        et_name.setText(name);
        confirmAndReload();
        assertEquals("小号修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(name, alt(0).getAlias());
        // Account 0 is the one logged in here, so its new name also reaches Constants.aliasname
        // and is posted to the game.
        assertEquals(name, Constants.aliasname);
        assertTrue(posted.contains("修改小号"));

        d.panel.removeLastFragment();
        reopen();
        assertEquals(name, alt(0).getAlias());
    }

    @Test
    public void settingAndClearingTheDefaultStays() throws Exception {
        open("maiy_newbie", "e52b08c4");
        // Two rounds toggle the default both ways, whichever state the player starts in.
        for (int i = 0; i < 2; i++) {
            boolean wasDefault = alt(0).isIsDefault();
            tap(rowView(0, "ll_default"));
            confirmAndReload();
            // The is_default parameter sent is always the opposite of the previous state: "0" when
            // clearing and "1" when setting.
            assertEquals(wasDefault ? "0" : "1", log.last("saveDefaultLoginAlt").get("is_default"));
            assertEquals(!wasDefault, alt(0).isIsDefault());
            assertEquals(!wasDefault, SPUtils.getSharedBooleanData(d.game, "sp_key_is_default_xh"));
            // Both setting and clearing leave this preference true.
            assertTrue(SPUtils.getSharedBooleanData(d.game, "sp_key_default_account"));
            d.panel.removeLastFragment();
            reopen();
            assertEquals(!wasDefault, alt(0).isIsDefault());
        }
    }
}
