/*
 * Adds the hot games page straight to the panel and checks that, once loaded, it lists three games
 * with a banner and a more-games entry. Each of the three opens a box page and uploads its own
 * event id, as checked by PageChecks.tapUploads. The box is installed before any tap so that every
 * jump starts an activity.
 */
package com.raldeto.maiysdk.ui.fragment;

import static com.raldeto.maiysdk.ui.fragment.PageChecks.view;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.PanelDriver;
import com.raldeto.maiysdk.SdkTestSupport;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MLHotGamesFragmentTest {
    private PanelDriver d;

    @After
    public void tearDown() {
        d.close();
    }

    @Test
    public void hotGamesOpenTheirGameTheBannerAndMoreGamesInTheBoxWithTheirEvents() {
        d = new PanelDriver();
        MLHotGamesFragment page = new MLHotGamesFragment();
        d.panel.addFragment(page);
        // getView is checked first because the view does not exist until the fragment is created.
        // The more-games entry turning visible marks the load as done.
        SdkTestSupport.await(() -> page.getView() != null && view(page, "ll_moreGame").getVisibility() == View.VISIBLE);
        RecyclerView games = view(page, "rv_game");
        assertEquals(3, games.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(page, "img_banner").getVisibility());
        SdkTestSupport.installGameBox(d.game);

        PanelDriver.idle(100);
        // Row 1 opens game 2002, the banner opens game 1001, and more games opens the box main
        // page with jump type 3.
        View row = games.findViewHolderForAdapterPosition(1).itemView;
        PageChecks.tapUploads("E-1-3", () -> row.findViewById(ResourceUtil.getId(d.game, "itemView")).performClick());
        Intent game = PageChecks.nextPage(d.game, JumpGameBoxUtil.PATH.GAME_DETAILS);
        assertEquals("2002", game.getStringExtra("gameId"));
        assertEquals("仙途", game.getStringExtra("gameName"));

        PageChecks.tapUploads("E-1-5", () -> view(page, "img_banner").performClick());
        assertEquals("1001", PageChecks.nextPage(d.game, JumpGameBoxUtil.PATH.GAME_DETAILS).getStringExtra("gameId"));

        PageChecks.tapUploads("E-1-4", () -> view(page, "ll_moreGame").performClick());
        assertEquals("3", PageChecks.nextPage(d.game, JumpGameBoxUtil.PATH.BOX_MAIN).getStringExtra("mainJumpType"));
    }
}
