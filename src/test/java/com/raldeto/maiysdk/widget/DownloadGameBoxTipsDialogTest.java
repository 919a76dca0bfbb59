/*
 * Tests the tips dialog that jumpGameBoxTips shows when the box is missing, with one test per tips
 * type plus the download paths. setUp logs in, waits for game info and clears Constants.popUpInfo.
 * show then calls jumpGameBoxTips, waits for the dialog and keeps it, together with the fetched
 * popUpInfo, in fields that view, text and tapItem read. Most expected texts are taken from that
 * popUpInfo, so the tests check which fields go where and which item is selected; only a few texts
 * are literals.
 */
package com.raldeto.maiysdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.PanelDriver;
import com.raldeto.maiysdk.SdkTestSupport;
import com.raldeto.maiysdk.bean.PopUpInfo;
import com.raldeto.maiysdk.ui.adapter.MLVipAdapter;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import java.util.HashMap;

/** The box is missing: jumpGameBoxTips offers it with the privilege the player tapped. */
@RunWith(RobolectricTestRunner.class)
public class DownloadGameBoxTipsDialogTest {
    private Activity activity;
    private DownloadGameBoxTipsDialog dialog;
    private PopUpInfo info;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.login(activity);
        final Object[] game = new Object[1];
        DataRequestUtil.getInstance(activity).getGameInfo(obj -> game[0] = obj);
        SdkTestSupport.await(() -> game[0] != null);
        Constants.popUpInfo = null;
    }

    /**
     * show must run before view, text or tapItem, which all use dialog. info is read after the
     * wait because the fetch fills Constants.popUpInfo before the dialog appears.
     */
    private void show(String tips) {
        JumpGameBoxUtil.jumpGameBoxTips(activity, tips, "", new HashMap<>());
        SdkTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof DownloadGameBoxTipsDialog);
        dialog = (DownloadGameBoxTipsDialog) ShadowDialog.getLatestDialog();
        info = Constants.popUpInfo;
    }

    private View view(String id) {
        return dialog.findViewById(ResourceUtil.getId(activity, id));
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void tapItem(String list, int position) {
        RecyclerView rv = (RecyclerView) view(list);
        // findViewHolderForAdapterPosition returns null for an item that has not been laid out, so
        // only visible positions can be tapped; the 100 ms idle afterwards comes before any text
        // is read.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        PanelDriver.idle(100);
    }

    @Test
    public void monthCardShowsTheLastCardOnSaleThenTheTappedOne() {
        show("month_card");
        assertEquals(info.getCard().getTitle(), text("tv_title"));
        assertEquals("购买省钱卡可享以下权益：", text("tv_tps"));
        assertEquals(info.getCard().getTips(), text("tv_down_tps"));
        assertEquals(View.VISIBLE, view("ll_month_card").getVisibility());
        assertEquals(View.GONE, view("ll_vip").getVisibility());
        // 周卡 and 月卡 are on sale, 季卡 not: 月卡 is chosen.
        PopUpInfo.CardBean.ItemsBeanXX month = info.getCard().getItems().get(1);
        // The day text follows the chosen card, 2 coins for 30 days for the month card. Tapping
        // item 0 switches the card texts to the first card's, 7 days.
        assertEquals("每日福利2币×30天", text("tv_fuli_day"));
        // tv_jibi and tv_lifan show the same balanceDesc with different text around it.
        assertEquals(month.getBalanceDesc() + "金币", text("tv_jibi"));
        assertEquals("立返" + month.getBalanceDesc() + "金币", text("tv_lifan"));
        assertEquals(month.getSumVoucherDesc(), text("tv_djj_gj"));
        assertEquals(month.getSumBalanceDesc(), text("tv_jinbi_gj"));
        assertEquals(month.getComment(), text("tv_content"));

        tapItem("rlv_month_card", 0);
        assertEquals("每日福利2币×7天", text("tv_fuli_day"));
        assertEquals(info.getCard().getItems().get(0).getComment(), text("tv_content"));
    }

    @Test
    public void vipShowsTheChosenItemsTipsAndThePrivileges() {
        show("vip");
        assertEquals(info.getVip().getTitle(), text("tv_title"));
        assertEquals("购买超级会员可享以下权益：", text("tv_tps"));
        assertEquals(info.getVip().getTips(), text("tv_down_tps"));
        assertEquals(info.getVip().getDesc(), text("tv_vip_tqtitle"));
        assertEquals(View.VISIBLE, view("ll_vip").getVisibility());
        assertEquals(View.GONE, view("ll_month_card").getVisibility());
        // 年度会员 is the vip item chosen by default (whatever the cards choose).
        assertEquals(2, ((MLVipAdapter) ((RecyclerView) view("rlv_vip")).getAdapter()).num);
        assertEquals(info.getVip().getItems().get(2).getBuyTips(), text("tv_vip_content"));
        // The privilege list shows one row per privilege entry, so its item count must equal the
        // list's size.
        assertEquals(info.getVip().getPrivilegeList().size(), ((RecyclerView) view("rlv_vip_tq")).getAdapter().getItemCount());

        tapItem("rlv_vip", 0);
        assertEquals(info.getVip().getItems().get(0).getBuyTips(), text("tv_vip_content"));
    }

    @Test
    public void signShowsItsRewards() {
        show("sign");
        assertEquals(info.getSign().getTitle(), text("tv_title"));
        assertEquals(info.getSign().getDesc(), text("tv_tps"));
        assertEquals(info.getSign().getTips(), text("tv_down_tps"));
        assertEquals(View.VISIBLE, view("rlv_sign").getVisibility());
        assertEquals(View.GONE, view("ll_month_card").getVisibility());
        assertEquals(View.GONE, view("ll_vip").getVisibility());
        assertEquals(info.getSign().getItems().size(), ((RecyclerView) view("rlv_sign")).getAdapter().getItemCount());
    }

    @Test
    public void honorShowsThePlayersHonorAndItsPrivileges() {
        show("honor");
        assertEquals(info.getHonor().getTitle(), text("tv_title"));
        assertEquals(info.getHonor().getTips(), text("tv_down_tps"));
        assertEquals(View.VISIBLE, view("ll_honor").getVisibility());
        // Honor is the type that hides tv_tps; its description goes into tv_honor_desc instead.
        assertEquals(View.GONE, view("tv_tps").getVisibility());
        assertEquals("当前荣耀值：1280", text("tv_honor_value"));
        assertEquals("等级：Lv3", text("tv_honor_lv"));
        assertEquals(info.getHonor().getContent(), text("tv_honor_desc"));
        assertEquals(info.getHonor().getDesc(), text("tv_honor_tqtitle"));
        assertEquals(info.getHonor().getPrivilegeList().size(), ((RecyclerView) view("rlv_honor_tq")).getAdapter().getItemCount());
    }

    @Test
    public void downloadGetsTheBoxThenInstallsIt() {
        show("sign");
        view("tv_download").performClick();
        // The button is already disabled when performClick returns, before any waiting.
        assertFalse(view("tv_download").isEnabled());
        SdkTestSupport.await(() -> !dialog.isShowing());
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
        // Even after the dialog closes, the button still shows a percentage, so download progress
        // is written into its text.
        assertTrue(text("tv_download").endsWith("%"));
    }

    @Test
    public void aFailedDownloadLetsThePlayerRetryOrClose() throws IOException {
        show("sign");
        // The dialog from show is dismissed so that only the dialogs checkDownloadFaults opens are
        // live; 下载游戏盒子 is this dialog's button label.
        dialog.dismiss();
        DownloadGameBoxDialogTest.checkDownloadFaults(activity, () -> new DownloadGameBoxTipsDialog(activity, "sign"), "下载游戏盒子");
    }

    @Test
    public void withNoBoxDownloadOnlyToasts() {
        show("sign");
        // With gameBoxBean cleared, the tap only shows the failure toast and leaves the dialog
        // open without starting anything.
        ReflectionHelpers.setField(dialog, "gameBoxBean", null);
        view("tv_download").performClick();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
