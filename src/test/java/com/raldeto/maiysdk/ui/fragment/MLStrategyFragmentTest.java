/*
 * Checks the strategy list page, driven directly by a PanelDriver on a fixed-size screen. setUp
 * opens the page and waits for the first 20 of the 23 strategies of game 1001. The tests then open
 * details, load the rest, stop at the total, refresh, retry after a failed page, follow the banner
 * and handle an empty reply. tearDown closes the driver after each test.
 */
package com.raldeto.maiysdk.ui.fragment;

import static com.raldeto.maiysdk.ui.fragment.PageChecks.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raldeto.maiysdk.PanelDriver;
import com.raldeto.maiysdk.SdkTestSupport;
import com.raldeto.maiysdk.bean.GetGameStrategyListInfo;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MLStrategyFragmentTest {
    private PanelDriver d;
    private MLStrategyFragment page;

    @Before
    public void setUp() {
        d = new PanelDriver();
        page = new MLStrategyFragment();
        d.panel.addFragment(page);
        // Game 1001 has 23 strategies of type 2, 20 a page.
        SdkTestSupport.await(() -> page.getView() != null && rows() == 20);
    }

    @After
    public void tearDown() {
        d.close();
    }

    private int rows() {
        return ((ListView) view(page, "lv")).getAdapter().getCount();
    }

    @Test
    public void aRowOpensItsDetailsAndBackReturnsToTheList() {
        assertEquals(View.VISIBLE, view(page, "img_banner").getVisibility());
        ListView lv = view(page, "lv");
        // Position 1 is the second row, whose details page is expected to carry the matching title
        // and content.
        PageChecks.tapUploads("C-4-2", () -> lv.performItemClick(null, 1, 1));
        MLActivityDetailsFragment details = (MLActivityDetailsFragment) d.shown();
        TextView title = view(details, "tv_title");
        SdkTestSupport.await(() -> "职业选择（2）".contentEquals(title.getText()));
        assertEquals("从主线任务开始，按提示完成引导，优先提升主武器。", ((TextView) view(details, "tv_content")).getText().toString().trim());

        view(details, "img_back").performClick();
        PanelDriver.idle(200);
        assertSame(page, d.shown());
    }

    @Test
    public void loadMoreStopsAtTheTotalAndRefreshStartsAgain() {
        View srl = view(page, "srl");
        // The swipe layout's first child is the list. Scrolling it far past any content puts it at
        // its bottom, so the pull up counts as load-more.
        View list = ((ViewGroup) srl).getChildAt(0);
        // Pulled up at the end of the list, down at its top.
        list.scrollTo(0, 100000);
        PageChecks.pull(srl, -400);
        // 20 rows from page 1 plus the 3 left over make 23.
        SdkTestSupport.await(() -> rows() == 23);

        // The idle lets the finished load settle before the list is scrolled and pulled again.
        PanelDriver.idle(100);
        list.scrollTo(0, 100000);
        PageChecks.pull(srl, -400);
        // 23 rows reach the total, so the third pull only shows the all-loaded toast and the count
        // stays 23.
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
        assertEquals(23, rows());

        list.scrollTo(0, 0);
        PageChecks.pull(srl, 400);
        SdkTestSupport.await(() -> rows() == 20);
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        View srl = view(page, "srl");
        View list = ((ViewGroup) srl).getChildAt(0);
        // An unknown game id makes the page-2 request fail. After 1001 is restored, the next pull
        // still reaches 23 rows, so the failure did not skip page 2.
        SdkTestSupport.gameId("9999");
        list.scrollTo(0, 100000);
        PageChecks.pull(srl, -400);
        SdkTestSupport.await(() -> "游戏不存在".equals(ShadowToast.getTextOfLatestToast()));

        SdkTestSupport.gameId("1001");
        PanelDriver.idle(100);
        list.scrollTo(0, 100000);
        PageChecks.pull(srl, -400);
        SdkTestSupport.await(() -> rows() == 23);
    }

    @Test
    public void theBannerOpensItsGameInTheBox() {
        SdkTestSupport.installGameBox(d.game);
        view(page, "img_banner").performClick();
        assertEquals("1001", PageChecks.nextPage(d.game, JumpGameBoxUtil.PATH.GAME_DETAILS).getStringExtra("gameId"));
    }

    @Test
    public void anEmptyReplyShowsTheEmptyView() {
        // An empty reply goes through the same success callback: it shows the empty view and hides
        // the banner.
        page.getGameStrategyListSuccess(new Gson().fromJson("{\"list\":[],\"pagination\":{\"currentPage\":1,\"perPage\":20,\"totalCount\":0}}", GetGameStrategyListInfo.class));
        assertEquals(View.VISIBLE, view(page, "ll_noData").getVisibility());
        assertEquals("暂无攻略", ((TextView) view(page, "tv_noData")).getText().toString());
        assertEquals(View.GONE, view(page, "img_banner").getVisibility());
    }
}
