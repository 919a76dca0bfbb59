/*
 * Tests the 我的 tab at nav position 0 and the settings pages around it. These cover the player's
 * header, the card, more-entry and service lists, and jumps into the box. They also cover the
 * password, phone binding, real-name, recharge record and agreement web pages. A page is either
 * opened through the tab or added straight to the panel with add, which idles so the page is
 * created before it is read. The player comes from DataUtil: login swaps name and token, and
 * newbie switches to a second account with different server data. Most actions end in a server
 * answer, so checks wait on a toast or a field, and tap idles a second after each click.
 */
package com.raldeto.maiysdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.PanelDriver;
import com.raldeto.maiysdk.SdkTestSupport;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.Util;
import com.raldeto.maiysdk.widget.AddServiceDialog;
import com.raldeto.maiysdk.widget.DownloadGameBoxDialog;
import com.raldeto.maiysdk.widget.DownloadGameBoxTipsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 我的 tab and the settings pages it opens, on the example game's panel. */
@RunWith(RobolectricTestRunner.class)
public class MLMainMineFragmentTest {
    private PanelDriver d;
    /**
     * Set only by openMine; tests that never open the tab leave it null.
     */
    private MLMainMineFragment mine;

    @Before
    public void setUp() {
        d = new PanelDriver();
    }

    @After
    public void tearDown() {
        d.close();
    }

    private void openMine() {
        // In landscape the tabs stand in the left column.
        d.tapNav(d.view("rv_nav") != null ? "rv_nav" : "rv_navLeft", 0);
        mine = (MLMainMineFragment) d.shown();
        // Waits for the tab's own load, then idles briefly so the list rows are laid out before
        // they are read.
        SdkTestSupport.await(() -> mine.mineBean != null);
        PanelDriver.idle(100);
    }

    private void login(String player, String token) {
        DataUtil.setUserName(d.game, player);
        DataUtil.setToken(d.game, token);
    }

    private void newbie() {
        login("maiy_newbie", "e52b08c4");
    }

    /**
     * Returns the same page after half a second of idle, so its view exists when the test reads
     * it.
     */
    private <T extends Fragment> T add(T page) {
        d.panel.addFragment(page);
        PanelDriver.idle(500);
        return page;
    }

    private MLSetUpFragment openSettings() {
        MLSetUpFragment settings = add(new MLSetUpFragment(null));
        // Settings are ready once their own load has filled baseBean.
        SdkTestSupport.await(() -> settings.baseBean != null);
        return settings;
    }

    /**
     * The generic return lets a caller assign the result to any view type without a cast; the
     * Fragment overload searches the page's root view.
     */
    private <T extends View> T v(View parent, String id) {
        return parent.findViewById(ResourceUtil.getId(d.game, id));
    }

    private <T extends View> T v(Fragment page, String id) {
        return v(page.getView(), id);
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private View row(String listId, int position) {
        return ((RecyclerView) v(mine, listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(View view) {
        view.performClick();
        // Besides letting the page change, the idle spaces taps a second apart, so the foot-tap
        // test never counts them as quick.
        PanelDriver.idle(1000);
    }

    /** Taps a settings row and answers the page it opened. */
    private Fragment open(MLSetUpFragment settings, String row, Class<?> pageClass) {
        tap(v(settings, row));
        // assertSame on the class means a subclass of the expected page also fails.
        assertSame(pageClass, d.shown().getClass());
        return d.shown();
    }

    /** Fills the inputs (id, text, ...) and taps the page's submit. */
    private void submit(Fragment page, String... inputs) {
        // Inputs come in id-then-text pairs, stepping by two. Fields left out keep whatever an
        // earlier submit typed.
        for (int i = 0; i < inputs.length; i += 2) {
            ((EditText) v(page, inputs[i])).setText(inputs[i + 1]);
        }
        tap(v(page, "tv_submit"));
    }

    private void awaitToast(String text) {
        SdkTestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String clipboard() {
        // Reads the text of the first item of the primary clip, so the clipboard must have been
        // set before this is called.
        return ((ClipboardManager) d.game.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    // A tablet in landscape: the tab is taller than what stands above its service list.
    @Config(qualifiers = "w1000dp-h600dp-land")
    public void mineShowsThePlayerWithTheirCardsMoreEntriesAndService() {
        openMine();
        assertEquals("麦芽玩家", text(v(mine, "tv_nickName")));
        assertEquals("账号：maiy_player", text(v(mine, "tv_userName")));
        assertEquals("超级会员", text(v(row("rv_card", 0), "tv_title")));
        assertEquals("已开通", text(v(row("rv_card", 0), "tv_state")));
        assertEquals("设置", text(v(row("rv_more", 5), "tv_desc")));
        assertEquals("在线客服QQ", text(v(row("rv_service", 0), "tv_title")));
        RecyclerView service = v(mine, "rv_service");
        assertEquals(2, service.getChildCount());
        // Both service rows are laid out, and the last one ends exactly at the list's bottom edge.
        assertEquals(service.getHeight(), service.getChildAt(1).getBottom());
        assertEquals(View.GONE, v(row("rv_service", 1), "tv_tips02").getVisibility());
        assertEquals("充值问题", text(v(row("rv_quickService", 1), "tv_title")));
    }

    @Test
    public void cardLeadsToItsPrivilegeOrOffersTheGameBoxWithIt() {
        openMine();
        // popUpInfo is cleared first, so the dialog's title can only come from a value the tap
        // loads again. Without the box the first card offers the box with that title; once it is
        // installed, the second card opens the box's sign page.
        Constants.popUpInfo = null;
        tap(row("rv_card", 0));
        SdkTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof DownloadGameBoxTipsDialog);
        assertEquals(Constants.popUpInfo.getVip().getTitle(), text(ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(d.game, "tv_title"))));
        ShadowDialog.getLatestDialog().dismiss();

        SdkTestSupport.installGameBox(d.game);
        tap(row("rv_card", 1));
        assertEquals(JumpGameBoxUtil.PATH.BOX_SIGN, shadowOf(d.game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreEntriesOpenTheirPages() {
        openMine();
        // The rv_more rows open these six pages in order. Each page hides the nav while shown, and
        // its back button returns to the same mine instance with the nav visible again.
        Class<?>[] pages = {MLMessageFragment.class, MLSmallAccountControlFragment.class, MLStrategyFragment.class,
                MLHotGamesFragment.class, MLCommunityFragment.class, MLSetUpFragment.class};
        for (int i = 0; i < pages.length; i++) {
            tap(row("rv_more", i));
            assertSame(pages[i], d.shown().getClass());
            if (d.shown() instanceof MLSetUpFragment) {
                // Settings opened from the tab carry the player's masked mobile.
                assertEquals("138****0001", ((MLSetUpFragment) d.shown()).mobile);
            }
            assertEquals(View.GONE, d.view("rv_nav").getVisibility());
            tap(v(d.shown(), "img_back"));
            assertSame(mine, d.shown());
            assertEquals(View.VISIBLE, d.view("rv_nav").getVisibility());
        }
    }

    @Test
    public void serviceEntriesGoThroughTheGameBox() {
        openMine();
        // Without the box the first service row offers its download. With the box it starts a chat
        // intent and copies the number, the quick service row does the same with its account id,
        // and the second service row shows AddServiceDialog.
        tap(row("rv_service", 0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadGameBoxDialog);
        ShadowDialog.getLatestDialog().dismiss();

        SdkTestSupport.installGameBox(d.game);
        tap(row("rv_service", 0));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", shadowOf(d.game).getNextStartedActivity().getDataString());
        assertEquals("800012345", clipboard());
        tap(row("rv_quickService", 0));
        assertEquals("weixin://", shadowOf(d.game).getNextStartedActivity().getDataString());
        assertEquals("maiy_kefu", clipboard());
        tap(row("rv_service", 1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AddServiceDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reopeningMineReloadsIt() {
        openMine();
        // Leaving for position 2, switching accounts and coming back reloads the tab for the new
        // player. That player's first card shows no state and the second reads 未签到.
        d.tapNav("rv_nav", 2);
        newbie();
        d.tapNav("rv_nav", 0);
        SdkTestSupport.await(() -> "新手小白".equals(text(v(mine, "tv_nickName"))));
        PanelDriver.idle(100);
        assertEquals(View.GONE, v(row("rv_card", 0), "tv_state").getVisibility());
        assertEquals("未签到", text(v(row("rv_card", 1), "tv_state")));
    }

    @Test
    public void settingsShowTheVersionAndBindLabelAndOpenTheirPagesWithBack() {
        MLSetUpFragment settings = openSettings();
        assertEquals("版本号 1.0.0", text(v(settings, "tv_versionName")));
        assertEquals("解绑手机号", text(v(settings, "tv_bindPhone")));
        // Each row opens its own page type, and that page's back returns to the same settings
        // instance. The settings' own back then leads to the welfare page.
        String[] rows = {"rl_xgmm", "rl_smrz", "rl_bdsjh", "rl_czjl", "rl_yhxy", "rl_ysze"};
        Class<?>[] pages = {MLChangePasswordFragment.class, MLRealNameAuthContentFragment.class, MLBindPhoneFragment.class,
                MLRechargeRecordFagment.class, MLWebviewFragment.class, MLWebviewFragment.class};
        for (int i = 0; i < rows.length; i++) {
            tap(v(open(settings, rows[i], pages[i]), "img_back"));
            assertSame(settings, d.shown());
        }
        tap(v(settings, "img_back"));
        assertTrue(d.shown() instanceof MLWelfareFragment);
    }

    @Test
    public void loggedOutSettingsAskToLogIn() {
        // An empty name and token count as logged out: the page toasts 请先登录！ and the bind label
        // reads 绑定手机号 even though a mobile was passed in.
        login("", "");
        MLSetUpFragment settings = add(new MLSetUpFragment("13800000001"));
        assertTrue(ShadowToast.showedToast("请先登录！"));
        assertEquals("绑定手机号", text(v(settings, "tv_bindPhone")));
    }

    @Test
    public void fiveQuickTapsOnTheFootShowTheInfoAndCopyIt() {
        MLSetUpFragment settings = openSettings();
        // The taps are counted from uptime 0, which a device is always more than 3 s past.
        PanelDriver.idle(3000);
        // Taps a second apart through tap are not quick, so the foot stays empty. Five taps 100 ms
        // apart show the info, which includes the API host line and is copied to the clipboard.
        for (int i = 0; i < 5; i++) {
            tap(v(settings, "tv_other"));
        }
        assertEquals("", text(v(settings, "tv_other")));
        PanelDriver.idle(3000);
        for (int i = 0; i < 5; i++) {
            v(settings, "tv_other").performClick();
            PanelDriver.idle(100);
        }
        String info = text(v(settings, "tv_other"));
        assertTrue(info, info.contains("apihost：" + Util.getApi(d.game) + "\n"));
        assertEquals(info, clipboard());
    }

    @Test
    public void bindPhoneBindsAMobileThenUnbindsItAndTheLabelFollows() {
        newbie();
        MLSetUpFragment settings = openSettings();
        assertEquals("绑定手机号", text(v(settings, "tv_bindPhone")));
        Fragment bind = open(settings, "rl_bdsjh", MLBindPhoneFragment.class);
        // The newbie has no phone, so the page opens in bind mode and settings first read 绑定手机号.
        SdkTestSupport.await(() -> text(v(bind, "tv_tips")).startsWith("绑定手机号后"));
        ((EditText) v(bind, "et_phone")).setText("13912345678");
        tap(v(bind, "tv_getCode"));
        awaitToast("验证码已发送");
        submit(bind, "et_code", "246810");
        SdkTestSupport.await(() -> "解绑手机号".equals(text(v(settings, "tv_bindPhone"))));
        assertSame(settings, d.shown());

        Fragment unbind = open(settings, "rl_bdsjh", MLBindPhoneFragment.class);
        SdkTestSupport.await(() -> text(v(unbind, "tv_tips")).contains("139****5678"));
        ((EditText) v(unbind, "et_phone")).setText("13912345678");
        tap(v(unbind, "tv_getCode"));
        awaitToast("验证码已发送");
        // When unbinding, a wrong code is refused first; then the right code with another phone
        // number is refused with its own message.
        submit(unbind, "et_code", "000000");
        awaitToast("验证码错误");
        submit(unbind, "et_phone", "13900000000", "et_code", "246810");
        awaitToast("手机号与绑定的不一致");
        // Only et_phone is set here, so the code 246810 typed in the previous submit is sent again
        // with the matching phone.
        submit(unbind, "et_phone", "13912345678");
        SdkTestSupport.await(() -> "绑定手机号".equals(text(v(settings, "tv_bindPhone"))));
    }

    @Test
    public void changedPasswordIsTheOneThatWorksNextTime() {
        newbie();
        MLChangePasswordFragment page = add(new MLChangePasswordFragment());
        // After a change the page closes to the welfare page. The old password is then refused and
        // the page stays; changing back restores the starting password.
        submit(page, "et_oldPassword", "newbie1234", "et_newPassword", "newbie5678");
        awaitToast("密码修改成功");
        assertTrue(d.shown() instanceof MLWelfareFragment);

        MLChangePasswordFragment again = add(new MLChangePasswordFragment());
        submit(again, "et_oldPassword", "newbie1234", "et_newPassword", "newbie0000");
        awaitToast("原密码错误");
        assertSame(again, d.shown());
        submit(again, "et_oldPassword", "newbie5678", "et_newPassword", "newbie1234");
        awaitToast("密码修改成功");
    }

    @Test
    public void realNameShowsTheVerifiedStateOrSubmitsTheForm() {
        MLRealNameAuthContentFragment verified = add(new MLRealNameAuthContentFragment());
        SdkTestSupport.await(() -> v(verified, "ll_done").getVisibility() == View.VISIBLE);
        // The default player is already verified, so only the done view shows, with the name
        // masked.
        assertEquals("姓名：王*", text(v(verified, "tv_realName")));
        assertEquals(View.GONE, v(verified, "ll_form").getVisibility());

        newbie();
        MLRealNameAuthContentFragment page = add(new MLRealNameAuthContentFragment());
        assertEquals(View.VISIBLE, v(page, "ll_form").getVisibility());
        // A 14-digit id is refused. An 18-character id ending in lowercase x is accepted, shown
        // masked with the X in upper case, and keeps the name 张三 from the previous submit.
        submit(page, "et_realName", "张三", "et_idCard", "11010519900307");
        awaitToast("请输入正确的身份证号");
        submit(page, "et_idCard", "11010519900307123x");
        SdkTestSupport.await(() -> v(page, "ll_done").getVisibility() == View.VISIBLE);
        assertEquals("身份证号：1101**********123X", text(v(page, "tv_idCard")));
    }

    @Test
    public void rechargeRecordsComePagedFromTheServer() {
        MLRechargeRecordFagment page = add(new MLRechargeRecordFagment());
        RecyclerView list = v(page, "rv_record");
        SdkTestSupport.await(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        PanelDriver.idle(100);
        // The first page has 20 rows, and a pull up at the end adds 6 for 26. A second pull adds
        // none, so 26 is the server total.
        PageChecks.pull(v(page, "srl"), -400);
        SdkTestSupport.await(() -> list.getAdapter().getItemCount() == 26);
        list.scrollToPosition(25);
        PanelDriver.idle(100);
        PageChecks.pull(v(page, "srl"), -400);
        PanelDriver.idle(500);
        assertEquals(26, list.getAdapter().getItemCount());

        newbie();
        // The newbie has no records, so the empty view shows.
        MLRechargeRecordFagment none = add(new MLRechargeRecordFagment());
        SdkTestSupport.await(() -> v(none, "ll_noData").getVisibility() == View.VISIBLE);
    }

    @Test
    public void agreementAndPrivacyPagesAreLoadedFromTheApiHost() {
        MLSetUpFragment settings = openSettings();
        // Each entry gives the settings row, the page title and the path appended to the API host.
        String[][] pages = {{"rl_yhxy", "用户协议", "userAgreement"}, {"rl_ysze", "隐私政策", "privacyPolicy"}};
        for (String[] p : pages) {
            Fragment page = open(settings, p[0], MLWebviewFragment.class);
            assertEquals(p[1], text(v(page, "tv_title")));
            assertEquals(Util.getApi(d.game) + p[2], shadowOf((WebView) v(page, "wv")).getLastLoadedUrl());
            tap(v(page, "img_back"));
        }
    }
}
