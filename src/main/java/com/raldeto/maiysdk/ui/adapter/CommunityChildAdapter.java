/*
 * RecyclerView adapter that shows one community section's game entries, each row with a thumbnail,
 * game name and a label text. A click on a row hands the whole bound item bean to the listener
 * given at construction. Layouts and view ids are resolved by name at runtime through
 * ResourceUtil. The caller's list is kept as given, so changes to it show only after the caller
 * notifies this adapter.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.CommunityBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.List;

public class CommunityChildAdapter extends RecyclerView.Adapter<CommunityChildAdapter.ViewHolder> {
    private Context mContext;
    private List<CommunityBean.ItemsBean> mList;
    OnCallBackListener onCallBackListener;

    public CommunityChildAdapter(Context context, List<CommunityBean.ItemsBean> list, OnCallBackListener onCallBackListener) {
        this.mList = list;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The layout is inflated against the parent but not attached to it, because RecyclerView
        // attaches the row itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "item_community_child"), viewGroup, false), mContext);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final CommunityBean.ItemsBean itemsBean = this.mList.get(i);
        // The thumbnail URL comes from the nested game image object, and the last argument is a
        // mipmap id also looked up by name.
        ImageLoaderUtils.displayCorners(mContext, viewHolder.img_gameIcon, itemsBean.getGame_image().getThumb(), ResourceUtil.getMipapId(this.mContext, "ml_ic_zhan"));
        viewHolder.tv_gameName.setText(itemsBean.getGame_name());
        viewHolder.tv_gameLabel.setText(itemsBean.getLaunch_have_watched_type());
        // A new listener is set on every bind and replaces the one from the holder's previous
        // item, so a click always reports the item bound at that moment.
        viewHolder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            protected void onNoDoubleClick(View view) {
                onCallBackListener.callBack(itemsBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * This field hides RecyclerView.ViewHolder's own itemView, so the click listener goes on
         * the view with id "itemView" inside the layout, which must exist there or binding fails.
         */
        LinearLayout itemView;
        ImageView img_gameIcon;
        TextView tv_gameLabel;
        TextView tv_gameName;

        public ViewHolder(View view, Context context) {
            super(view);
            this.itemView = view.findViewById(ResourceUtil.getId(context, "itemView"));
            this.img_gameIcon = view.findViewById(ResourceUtil.getId(context, "img_gameIcon"));
            this.tv_gameName = view.findViewById(ResourceUtil.getId(context, "tv_gameName"));
            this.tv_gameLabel = view.findViewById(ResourceUtil.getId(context, "tv_gameLabel"));
        }
    }
}
