/*
 * Covers the three pages of nav position 4: activities, server openings and trades. Each page is
 * reached by tapping its title and then finding the visible child fragment of the wanted class. An
 * activity in a group opens its detail page, and an opening's reminder adds and removes a calendar
 * event through a test content provider. Recent games and trades jump into the box.
 */
package com.raldeto.maiysdk.ui.fragment;

import static com.raldeto.maiysdk.ui.fragment.PageChecks.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.CalendarTestProvider;
import com.raldeto.maiysdk.PanelDriver;
import com.raldeto.maiysdk.SdkTestSupport;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.OnNoDoubleClickSharedListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** The 返利 tab's three pages: 活动, 开服, 交易. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MLMainActivityAndOpenServerFragmentTest {
    private PanelDriver d;
    private Fragment tab;

    @Before
    public void setUp() throws Exception {
        // The reminder button's click gate is static while Robolectric's clock starts again for each test.
        Field last = OnNoDoubleClickSharedListener.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // With -1 stored, no click time is carried over from an earlier test.
        last.setLong(null, -1);
        d = new PanelDriver();
        d.tapNav("rv_nav", 4);
        tab = d.shown();
    }

    @After
    public void tearDown() {
        d.close();
    }

    /** The page the tab shows in its fl_frame after tapping tabId. */
    private Fragment open(String tabId, Class<? extends Fragment> type) {
        view(tab, tabId).performClick();
        PanelDriver.idle(200);
        // The tab keeps its pages in its child fragment manager and hides the inactive ones, so
        // only a visible instance of the wanted class counts.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) return f;
        }
        throw new AssertionError(type + " not shown");
    }

    /** The clickable view of a RecyclerView row (the adapters listen on the row's "itemView"). */
    private View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(ResourceUtil.getId(d.game, "itemView"));
    }

    @Test
    public void anActivityOfAGroupOpensItsDetails() {
        Fragment page = open("tv_activity", MLMainActivityFragment.class);
        ListView groups = view(page, "lv");
        // Waits for two groups. Each group row holds its own inner list, also with id lv, and its
        // second child is tapped.
        SdkTestSupport.await(() -> groups.getAdapter().getCount() == 2);
        PanelDriver.idle(100);
        ViewGroup children = groups.getChildAt(0).findViewById(ResourceUtil.getId(d.game, "lv"));
        children.getChildAt(1).performClick();
        PanelDriver.idle(200);

        // The activity detail becomes the panel's shown page, and its title only appears after the
        // detail's own load.
        MLActivityDetailsFragment details = (MLActivityDetailsFragment) d.shown();
        SdkTestSupport.await(() -> "首充双倍".contentEquals(((TextView) view(details, "tv_title")).getText()));
        assertEquals("长期有效", ((TextView) view(details, "tv_time")).getText().toString());
    }

    @Test
    public void aReminderIsAddedThenRemovedAndAPastOpeningHasNone() {
        // The provider is registered under the calendar authority and both calendar permissions
        // are granted, so the reminder writes its event there.
        CalendarTestProvider calendar = Robolectric.setupContentProvider(CalendarTestProvider.class, "com.android.calendar");
        shadowOf(d.game.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Fragment page = open("tv_openService", MLChangeGameRuleFragment.class);
        RecyclerView openings = view(page, "rv_kaifu");
        SdkTestSupport.await(() -> openings.getAdapter().getItemCount() == 4);
        PanelDriver.idle(100);
        // Rows 0, 1 and 3 are an opening already past, one still to come, and one whose reminder
        // button is hidden.
        TextView past = openings.findViewHolderForAdapterPosition(0).itemView.findViewById(ResourceUtil.getId(d.game, "kf_hint_btn"));
        TextView soon = openings.findViewHolderForAdapterPosition(1).itemView.findViewById(ResourceUtil.getId(d.game, "kf_hint_btn"));
        TextView unset = openings.findViewHolderForAdapterPosition(3).itemView.findViewById(ResourceUtil.getId(d.game, "kf_hint_btn"));
        assertEquals("已开服", past.getText().toString());
        assertFalse(past.isClickable());
        assertEquals(View.GONE, unset.getVisibility());

        // Tapping the upcoming reminder uploads E-3-2, turns the button to 取消 and toasts success.
        // It also writes one event, whose title begins with 《MaiySDK》 and ends with the server's
        // opening line.
        PageChecks.tapUploads("E-3-2", soon::performClick);
        assertEquals("取消", soon.getText().toString());
        assertEquals("开服提醒设置成功", ShadowToast.getTextOfLatestToast());
        Map<Long, ContentValues> events = calendar.tables.get("events");
        assertEquals(1, events.size());
        String title = events.values().iterator().next().getAsString("title");
        assertTrue(title, title.startsWith("《MaiySDK》") && title.endsWith("点双线22服即将开服，快来看看吧！"));

        // A full second passes before the second tap. That tap cancels the reminder: the button
        // reads 提醒 again and the events table is empty.
        PanelDriver.idle(1000);
        soon.performClick();
        assertEquals("提醒", soon.getText().toString());
        assertEquals("已取消提醒", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
    }

    @Test
    public void aRecentGameOpensItsDetailsInTheBox() {
        SdkTestSupport.installGameBox(d.game);
        Fragment page = open("tv_openService", MLChangeGameRuleFragment.class);
        RecyclerView games = view(page, "rv_game");
        SdkTestSupport.await(() -> games.getAdapter().getItemCount() == 2);
        PanelDriver.idle(100);
        row(games, 0).performClick();
        assertEquals("2002", PageChecks.nextPage(d.game, JumpGameBoxUtil.PATH.GAME_DETAILS).getStringExtra("gameId"));
    }

    @Test
    public void tradesOpenTheirDetailsAndSellingOpensTheBoxTradePage() {
        SdkTestSupport.installGameBox(d.game);
        Fragment page = open("tv_hot", MLAccountTranFagment.class);
        ListView trades = view(page, "lv");
        SdkTestSupport.await(() -> trades.getAdapter().getCount() == 2);
        // The item click at position 1 opens trade 9002. Selling then asks through a dialog whose
        // tv_confirm opens the box trade home with type 1.
        trades.performItemClick(null, 1, 1);
        assertEquals("9002", PageChecks.nextPage(d.game, JumpGameBoxUtil.PATH.TRADE_DETAIL).getStringExtra("tradeId"));

        view(page, "tv_sell").performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(d.game, "tv_confirm")).performClick();
        assertEquals("1", PageChecks.nextPage(d.game, JumpGameBoxUtil.PATH.HOME_TRADE).getStringExtra("type"));
    }
}
