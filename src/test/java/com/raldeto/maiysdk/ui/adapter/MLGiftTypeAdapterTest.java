/*
 * Checks MLGiftTypeAdapter's single-selection mark. A row bound at position 1 shows its group name
 * with the mark hidden. Tapping its itemView makes 1 the selected pos and reports 1 to the
 * listener, and after a rebind the row shows the mark. Gson builds two GroupDTO entries from JSON,
 * and a bare FrameLayout is the parent for creating the holder outside any RecyclerView.
 */
package com.raldeto.maiysdk.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldeto.maiysdk.bean.GiftBean;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MLGiftTypeAdapterTest {

    @Test
    public void bindsTheTypeAndMovesTheMarkToTheTappedRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<GiftBean.GroupDTO> types = new Gson().fromJson("[{\"name\":\"普通礼包\"},{\"name\":\"VIP礼包\"}]",
                new TypeToken<List<GiftBean.GroupDTO>>() {}.getType());
        List<Object> reported = new ArrayList<>();
        MLGiftTypeAdapter adapter = new MLGiftTypeAdapter(activity, types, reported::add);
        FrameLayout parent = new FrameLayout(activity);

        MLGiftTypeAdapter.ViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(second, 1);
        TextView name = second.itemView.findViewById(ResourceUtil.getId(activity, "tv_type"));
        View mark = second.itemView.findViewById(ResourceUtil.getId(activity, "v"));
        assertEquals("VIP礼包", name.getText().toString());
        assertEquals(View.GONE, mark.getVisibility());

        second.itemView.findViewById(ResourceUtil.getId(activity, "itemView")).performClick();
        // The test rebinds by hand because the holder is attached to no RecyclerView that would
        // rebind it; the mark only changes on bind.
        adapter.onBindViewHolder(second, 1);
        assertEquals(1, adapter.pos);
        assertEquals(List.of(1), reported);
        assertEquals(View.VISIBLE, mark.getVisibility());
    }
}
