/*
 * Shows a list of navigation entries, each row with a name and a rounded icon, and reports taps
 * back by row index. The caller supplies the data list and an OnCallBackListener.
 * onCreateViewHolder inflates a layout looked up by name through ResourceUtil. The ViewHolder
 * resolves its child views by id name, and onBindViewHolder fills them from the NavsBean at that
 * position.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.MineBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MLMineMoreAdapter extends RecyclerView.Adapter<MLMineMoreAdapter.ViewHolder>{
    private List<MineBean.MoreBean.NavsBean> mList = new ArrayList<>();
    private Context mContext;
    OnCallBackListener onCallBackListener;

    public MLMineMoreAdapter(Context context, List<MineBean.MoreBean.NavsBean> list, OnCallBackListener onCallBackListener) {
        // The caller's list is kept by reference, so its size drives getItemCount and it must not
        // be null.
        this.mList = list;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayoutId(mContext,"ml_item_mime_more"), parent, false);
        return new ViewHolder(view,mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull MLMineMoreAdapter.ViewHolder holder, final int position) {
        MineBean.MoreBean.NavsBean navsBean = mList.get(position);
        holder.tv_desc.setText(navsBean.getName());
        ImageLoaderUtils.displayRounds(mContext,holder.iv_icon,navsBean.getIcon());

        // holder.itemView here is the holder's own field, which hides the base class field of the
        // same name, so the listener goes on the child found by id "itemView" rather than on the
        // row root. The index passed is the one captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallBackListener.callBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled from the view with id "itemView"; if the layout lacks it, this stays null and
         * binding fails when the click listener is set.
         */
        RelativeLayout itemView;
        LinearLayout ll_bg;
        ImageView iv_icon;
        TextView tv_desc;

        public ViewHolder(@NonNull View view,Context context) {
            super(view);

            itemView = view.findViewById(ResourceUtil.getId(context,"itemView"));
            ll_bg = view.findViewById(ResourceUtil.getId(context,"ll_bg"));
            iv_icon = view.findViewById(ResourceUtil.getId(context,"iv_icon"));
            tv_desc = view.findViewById(ResourceUtil.getId(context,"tv_desc"));
        }
    }
}
