/*
 * Shows a list of activity/welfare entries, each with an icon, title, description and button text,
 * and reports the tapped row's position through an OnCallBackListener. The adapter keeps the list
 * reference it is given and swaps it wholesale in update before a full refresh. The layout and
 * view ids are resolved by name through ResourceUtil.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.ActiveWelfareBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MLActiveWelfareAdapter extends RecyclerView.Adapter<MLActiveWelfareAdapter.ViewHolder> {
    /**
     * The empty ArrayList is replaced by the constructor's argument, so the list in use is always
     * the caller's.
     */
    List<ActiveWelfareBean> mList = new ArrayList<>();
    private Context mContext;
    OnCallBackListener onCallBackListener;

    public MLActiveWelfareAdapter(Context context, List<ActiveWelfareBean> list, OnCallBackListener listener) {
        this.mList = list;
        this.mContext = context;
        this.onCallBackListener = listener;
    }

    /**
     * This swaps in the new reference instead of copying items, so later changes the caller makes
     * to that list show up at the next bind.
     */
    public void update(List<ActiveWelfareBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_active_welfare"), viewGroup, false);
        // The context is passed in explicitly because ViewHolder is static and cannot reach
        // mContext.
        return new ViewHolder(view,mContext);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ActiveWelfareBean bean = mList.get(position);
        ImageLoaderUtils.displayRound(mContext, holder.img_icon, bean.getIcon(), ResourceUtil.getMipapId(mContext, "ml_ic_zhan"));
        holder.tv_title.setText(bean.getName());
        holder.tv_desc.setText(bean.getDesc());
        holder.tv_btn.setText(bean.getBtnText());
        // holder.itemView here is the ViewHolder's own field, the child view with id "itemView",
        // not the root view given to super. The tap area is that child.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, not the holder's current adapter
                // position.
                onCallBackListener.callBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewGroup itemView;
        ImageView img_icon;
        TextView tv_title;
        TextView  tv_desc;
        TextView tv_btn;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            // This field hides RecyclerView.ViewHolder.itemView. The lookups in this constructor
            // use the constructor parameter, which is the inflated root.
            this.itemView = itemView.findViewById(ResourceUtil.getId(context, "itemView"));
            img_icon = itemView.findViewById(ResourceUtil.getId(context, "img_icon"));
            tv_title = itemView.findViewById(ResourceUtil.getId(context, "tv_title"));
            tv_desc = itemView.findViewById(ResourceUtil.getId(context, "tv_desc"));
            tv_btn = itemView.findViewById(ResourceUtil.getId(context, "tv_btn"));
        }
    }
}
