/*
 * RecyclerView adapter for the panel's tabs, with one of two row layouts chosen by isLand. The row
 * at index selected is drawn checked with the theme colour; the others use the ml_mine_text_03
 * colour. A tap only reports the position to the listener. The highlight moves only when the
 * caller passes that position to updata, which rebinds every row so both the old and the new tab
 * redraw.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.NavBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import java.util.List;

/**
 * The main panel's tabs: the bottom grid in portrait, a side column in landscape. A tap reports
 * the row's position, which is the index setTabSelection takes; NavBean's type picks the icon.
 */
public class MLMainNavAdapter extends RecyclerView.Adapter<MLMainNavAdapter.ViewHolder> {
    private Context mContext;
    private List<NavBean> mList;
    private boolean isLand;
    private OnCallBackListener onCallBackListener;
    private int selected;

    public MLMainNavAdapter(Context context, List<NavBean> list, boolean isLand, OnCallBackListener onCallBackListener) {
        this.mContext = context;
        this.mList = list;
        this.isLand = isLand;
        this.onCallBackListener = onCallBackListener;
        // The panel opens on the welfare tab, which sits after the custom tab when there is one.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == 2) {
                selected = i;
            }
        }
    }

    /**
     * Any index is accepted; one outside the list leaves no row checked.
     */
    public void updata(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayoutId(mContext, isLand ? "ml_item_main_nav_land" : "ml_item_main_nav"), parent, false);
        return new ViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NavBean navBean = mList.get(position);
        boolean isCheck = position == selected;
        holder.tv_name.setText(navBean.getName());
        // The icon depends on both the type and the checked state.
        SetThemeColorUtil.setMainIcon(mContext, holder.iv_icon, navBean.getType(), isCheck);
        if (isCheck) {
            holder.tv_name.setTextColor(SetThemeColorUtil.getThemeColorArgb(mContext));
        } else {
            holder.tv_name.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_text_03")));
        }
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Reads the position at tap time instead of capturing the bound position.
                onCallBackListener.callBack(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_name;

        public ViewHolder(@NonNull View view, Context context) {
            super(view);
            iv_icon = view.findViewById(ResourceUtil.getId(context, "iv_icon"));
            tv_name = view.findViewById(ResourceUtil.getId(context, "tv_name"));
        }
    }
}
