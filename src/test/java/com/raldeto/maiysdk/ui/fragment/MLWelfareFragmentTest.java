/*
 * Tests the welfare tab, which the PanelDriver shows first. It covers gift types and their gifts,
 * claiming and copying codes, claimed gifts keeping their codes, refused claims, sign-in and
 * activity entries, and recommended rows. setUp waits for all three of the tab's lists, since the
 * tests use each of them. chooseType waits for tab.gifts to be replaced by the server's reply. Row
 * lookups idle briefly first, so the RecyclerView has laid out the holders they read.
 */
package com.raldeto.maiysdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.PanelDriver;
import com.raldeto.maiysdk.SdkTestSupport;
import com.raldeto.maiysdk.bean.GiftBean;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.DownloadGameBoxDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MLWelfareFragmentTest {
    private PanelDriver d;
    private MLWelfareFragment tab;

    @Before
    public void setUp() {
        d = new PanelDriver();
        // The welfare tab is the page the driver shows on creation.
        tab = (MLWelfareFragment) d.shown();
        SdkTestSupport.await(() -> !tab.gifts.isEmpty() && !tab.actives.isEmpty() && !tab.recommends.isEmpty());
    }

    @After
    public void tearDown() {
        d.close();
    }

    @Test
    public void showsTheGiftTypesAndTheGiftsOfTheChosenType() {
        assertEquals(3, list("rv_giftType").getAdapter().getItemCount());
        assertEquals("新手礼包", text(row("rv_giftType", 0), "tv_type"));
        // Before any tap, the first type's gifts are the ones listed.
        assertEquals(List.of("新手见面礼", "新手进阶礼"), giftNames());
        assertEquals("独家", text(row("rv_gift", 0), "tv_exclusivel"));

        chooseType(1);
        assertEquals(List.of("会员专属礼包"), giftNames());
        assertEquals(View.VISIBLE, view(row("rv_gift", 0), "img_vip").getVisibility());
    }

    @Test
    public void claimShowsTheCodeAndCopiesItAgainAndTheRowShowsTheContent() {
        // Switches the stored user and token, so the claim below is made as that player.
        asNewbie();
        chooseType(2);
        assertEquals("领取", text(row("rv_gift", 0), "tv_copy"));

        view(row("rv_gift", 0), "tv_copy").performClick();
        SdkTestSupport.await(() -> "复制".equals(text(row("rv_gift", 0), "tv_copy")));
        String code = text(row("rv_gift", 0), "tv_giftCode");
        // Only the code's prefix is fixed; the rest comes from the server.
        assertTrue(code.startsWith("MYHD"));
        assertEquals(View.VISIBLE, view(row("rv_gift", 0), "ll_giftCode").getVisibility());
        assertEquals(code, clipboard());

        // Overwriting the clipboard lets the second tap's copy be told apart from the first. The
        // idle waits a second between two taps of the same button, as chooseType does.
        clipboardManager().setPrimaryClip(ClipData.newPlainText("text", ""));
        PanelDriver.idle(1000);
        view(row("rv_gift", 0), "tv_copy").performClick();
        assertEquals(code, clipboard());
        assertEquals("礼包码已复制", ShadowToast.getTextOfLatestToast());

        // Tapping the row body rather than its button opens a pop with the gift's title and
        // contents.
        row("rv_gift", 0).performClick();
        assertEquals("五一狂欢礼包", popText("tv_title"));
        assertEquals("狂欢宝箱×3、金币×10000", popText("tv_content"));
    }

    @Test
    public void aClaimedGiftKeepsItsCodeWhenListedAgain() {
        asNewbie();
        chooseType(0);

        view(row("rv_gift", 0), "tv_copy").performClick();
        SdkTestSupport.await(() -> "复制".equals(text(row("rv_gift", 0), "tv_copy")));
        String code = text(row("rv_gift", 0), "tv_giftCode");

        // Switching away and back fetches type 0 again, so the code and the copy label must come
        // from the new reply.
        chooseType(1);
        chooseType(0);
        assertEquals(code, text(row("rv_gift", 0), "tv_giftCode"));
        assertEquals("复制", text(row("rv_gift", 0), "tv_copy"));
    }

    @Test
    public void aRefusedClaimShowsTheServersMessage() {
        // Claimed as the driver's default player, whose claim of this gift the server refuses; the
        // row keeps its claim label and hides the code.
        int i = giftNames().indexOf("新手进阶礼");
        view(row("rv_gift", i), "tv_copy").performClick();
        SdkTestSupport.await(() -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("领取", text(row("rv_gift", i), "tv_copy"));
        assertEquals(View.GONE, view(row("rv_gift", i), "ll_giftCode").getVisibility());
    }

    @Test
    public void signInGiftsAndActivityEntriesLeadThroughTheGameBox() {
        assertEquals(7, list("rv_sign").getAdapter().getItemCount());
        assertEquals("1天", text(row("rv_sign", 0), "tv_text"));
        assertEquals("福利申请", text(row("rv_active", 1), "tv_title"));

        // Without the game box, the tap offers the download dialog. After installing it, the same
        // tap starts the box's activity with the current game id.
        row("rv_active", 1).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof DownloadGameBoxDialog && offer.isShowing());
        offer.dismiss();

        SdkTestSupport.installGameBox(d.game);
        row("rv_active", 1).performClick();
        Intent intent = shadowOf(d.game).getNextStartedActivity();
        assertEquals("com.gznb.game.ui.manager.activity.FlsqDetailActivity", intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("gameId"));

        row("rv_sign", 0).performClick();
        intent = shadowOf(d.game).getNextStartedActivity();
        assertEquals(JumpGameBoxUtil.PATH.GAME_SIGN, intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("gameId"));
    }

    @Test
    public void aRecommendationOpensTheGameOrThePostInTheGameBox() {
        SdkTestSupport.installGameBox(d.game);
        view(row("rv_recommended", 0), "ll_game").performClick();
        Intent intent = shadowOf(d.game).getNextStartedActivity();
        assertEquals(JumpGameBoxUtil.PATH.GAME_DETAILS, intent.getComponent().getClassName());
        assertEquals("2001", intent.getStringExtra("gameId"));
        assertEquals("星海远征", intent.getStringExtra("gameName"));

        view(row("rv_recommended", 0), "ll_comment").performClick();
        intent = shadowOf(d.game).getNextStartedActivity();
        assertEquals(JumpGameBoxUtil.PATH.COMMENT_DETAILS, intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("id"));
        assertEquals("1", intent.getStringExtra("titleType"));
        assertEquals("2001", intent.getStringExtra("communityId"));
        assertEquals("game", intent.getStringExtra("circles_type"));
    }

    private void asNewbie() {
        DataUtil.setUserName(d.game, "maiy_newbie");
        DataUtil.setToken(d.game, "e52b08c4");
    }

    /** Taps the type and waits for its gifts from the server. */
    private void chooseType(int i) {
        // Keeps the current list so the wait can tell by reference when the server's new one
        // arrives.
        List<GiftBean.ListDTO> shown = tab.gifts;
        PanelDriver.idle(1000);
        row("rv_giftType", i).performClick();
        SdkTestSupport.await(() -> tab.gifts != shown);
    }

    private RecyclerView list(String id) {
        return (RecyclerView) d.view(id);
    }

    private View row(String list, int i) {
        // A short idle runs pending layout, so the view holder exists.
        PanelDriver.idle(10);
        return list(list).findViewHolderForAdapterPosition(i).itemView;
    }

    private View view(View row, String id) {
        return row.findViewById(ResourceUtil.getId(d.game, id));
    }

    private String text(View row, String id) {
        return ((TextView) view(row, id)).getText().toString();
    }

    private List<String> giftNames() {
        List<String> names = new ArrayList<>();
        // Reads every gift row by adapter position, so all of them must be laid out on screen.
        for (int i = 0; i < list("rv_gift").getAdapter().getItemCount(); i++) names.add(text(row("rv_gift", i), "tv_giftName"));
        return names;
    }

    private String popText(String id) {
        // Resolves the id against the game activity rather than the dialog's context.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(d.game, id))).getText().toString();
    }

    private ClipboardManager clipboardManager() {
        return d.game.getSystemService(ClipboardManager.class);
    }

    private String clipboard() {
        return clipboardManager().getPrimaryClip().getItemAt(0).getText().toString();
    }
}
