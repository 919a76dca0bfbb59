/*
 * Opens MLActivityDetailsFragment directly in the panel with the server's entry ids and checks
 * what it shows. For a known entry, the test waits until the title arrives, compares the time and
 * the trimmed content, and checks that back returns to MLWelfareFragment. For id 999, which the
 * server lacks, it waits for the server's toast and expects the title to stay empty. The fixed
 * w400dp-h800dp qualifiers give the portrait layout.
 */
package com.raldeto.maiysdk.ui.fragment;

import static com.raldeto.maiysdk.ui.fragment.PageChecks.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.raldeto.maiysdk.PanelDriver;
import com.raldeto.maiysdk.SdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MLActivityDetailsFragmentTest {
    private PanelDriver d;

    @Before
    public void setUp() {
        d = new PanelDriver();
    }

    @After
    public void tearDown() {
        d.close();
    }

    @Test
    public void aNewsEntryShowsItsTitleTimeAndContentAndBackLeaves() {
        MLActivityDetailsFragment page = new MLActivityDetailsFragment(0, "5", "501");
        d.panel.addFragment(page);
        // page.getView() is checked first because the fragment's view exists only after the
        // panel's transaction has run on the looper.
        SdkTestSupport.await(() -> page.getView() != null && "新区开服活动上线".contentEquals(((TextView) view(page, "tv_title")).getText()));
        assertEquals("2024-05-01 10:00", ((TextView) view(page, "tv_time")).getText().toString());
        assertEquals("新区开服活动已上线，登录即可参与。", ((TextView) view(page, "tv_content")).getText().toString().trim());

        view(page, "img_back").performClick();
        PanelDriver.idle(200);
        assertTrue(d.shown() instanceof MLWelfareFragment);
    }

    @Test
    public void anEntryTheServerLacksShowsItsMessage() {
        MLActivityDetailsFragment page = new MLActivityDetailsFragment(0, "4", "999");
        d.panel.addFragment(page);
        SdkTestSupport.await(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) view(page, "tv_title")).getText().toString());
    }
}
