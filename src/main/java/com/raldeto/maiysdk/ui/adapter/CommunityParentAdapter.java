/*
 * RecyclerView adapter for the outer community list, where each section row shows a title and a
 * nested two-column grid of that section's items. Every bind builds a fresh CommunityChildAdapter
 * for the section and wraps the listener, so a click on any game in any section reaches the same
 * outer callback with the child's item bean unchanged. Only the final section shows the bottom
 * spacer view.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.CommunityBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.GridSpacingItemDecoration;

import java.util.List;

public class CommunityParentAdapter extends RecyclerView.Adapter<CommunityParentAdapter.ViewHolder> {
    private Context mContext;
    private List<CommunityBean> mList;
    OnCallBackListener onCallBackListener;

    public CommunityParentAdapter(Context context, List<CommunityBean> list, OnCallBackListener onCallBackListener) {
        this.mList = list;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_community_parent"), viewGroup, false), mContext);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final CommunityBean communityBean = this.mList.get(i);
        viewHolder.tv_title.setText(communityBean.getTitle());
        // A new two-span vertical grid manager replaces whatever a recycled holder had from its
        // previous section.
        viewHolder.rv.setLayoutManager(new GridLayoutManager(this.mContext, 2, RecyclerView.VERTICAL, false));
        // The wrapper forwards the item unchanged, so the outer listener receives a
        // CommunityBean.ItemsBean, not a position.
        CommunityChildAdapter communityChildAdapter = new CommunityChildAdapter(this.mContext, communityBean.getItems(), new OnCallBackListener() {
            @Override
            public void callBack(Object item) {
                onCallBackListener.callBack(item);

            }
        });
        viewHolder.rv.setAdapter(communityChildAdapter);
        // recycled holders keep their decoration, so only add it once
        if (viewHolder.rv.getItemDecorationCount() == 0) {
            // The span count of 2 has to match the grid manager's 2 columns above, and both
            // spacing values are 10dp converted to pixels.
            viewHolder.rv.addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtil.dip2px(this.mContext, 10.0f), DisplayUtil.dip2px(this.mContext, 10.0f), false));
        }
        // With 3 sections, only position 2 shows view_bottom; the else branch is needed because a
        // recycled holder may still have it visible from an earlier last-row bind.
        if (i == mList.size() - 1) {
            viewHolder.view_bottom.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hides the base class's itemView field with the layout's inner view found by id.
         */
        RelativeLayout itemView;
        TextView tv_title;
        RecyclerView rv;
        View view_bottom;

        public ViewHolder(View view, Context context) {
            super(view);
            this.itemView = view.findViewById(ResourceUtil.getId(context, "itemView"));
            this.tv_title = view.findViewById(ResourceUtil.getId(context, "tv_title"));
            this.rv = view.findViewById(ResourceUtil.getId(context, "rv"));
            this.view_bottom = view.findViewById(ResourceUtil.getId(context, "view_bottom"));
        }
    }
}
