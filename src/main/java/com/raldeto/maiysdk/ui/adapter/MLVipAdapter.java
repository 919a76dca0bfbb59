/*
 * Lists discount-card options (PopUpInfo.VipBean.ItemsBean) in a RecyclerView with single
 * selection kept in num, where -1 means none. Each bind highlights only the row whose position
 * equals num and fills its hot label, name and amount. A tap stores the position in num, reports
 * it through ObjectCallBack.getCallBack and redraws every row, so the old highlight clears and the
 * new one shows.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.PopUpInfo;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.List;

/**
 * 折扣卡
 */
public class MLVipAdapter extends RecyclerView.Adapter<MLVipAdapter.ViewHolder> {

    private Context mContext;
    private List<PopUpInfo.VipBean.ItemsBean> mList;
    /**
     * -1 matches no position, so nothing is highlighted at first; being public, a caller can
     * preset or clear it and then call notifyDataSetChanged.
     */
    public int num = -1;
    private ObjectCallBack commCallBack;

    public MLVipAdapter(Context context, List<PopUpInfo.VipBean.ItemsBean> list, ObjectCallBack commCallBack) {
        mContext = context;
        mList = list;
        this.commCallBack = commCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "item_money_saving_card"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PopUpInfo.VipBean.ItemsBean item = mList.get(position);

        // With num = 2, row 2 gets the select background and the triangle while every other row
        // gets the unselect background with the triangle GONE; both branches set both views
        // because holders are recycled.
        if (num == position) {
            holder.itemView.setBackgroundResource(ResourceUtil.getDrawableId(mContext,"ml_bg_vip_select"));
            holder.img_triangle.setVisibility(View.VISIBLE);
        }else {
            holder.itemView.setBackgroundResource(ResourceUtil.getDrawableId(mContext,"ml_bg_vip_unselect"));
            holder.img_triangle.setVisibility(View.GONE);
        }

        // An empty hot title clears the label and hides it; otherwise the label gets the text, is
        // made visible and gets its mipmap background.
        if(TextUtils.isEmpty(item.getHotTitle()))
        {
            holder.tv_label.setText("");
            holder.tv_label.setVisibility(View.GONE);
        }else {
            holder.tv_label.setText(item.getHotTitle());
            holder.tv_label.setVisibility(View.VISIBLE);
            holder.tv_label.setBackgroundResource(ResourceUtil.getMipapId(mContext,"ic_money_card_label"));
        }

        holder.tv_name.setText(item.getName());
        holder.tv_nowPrice.setText(item.getAmount());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // num is set before the callback, so the receiver sees the new selection, and
                // notifyDataSetChanged rebinds all rows: tapping row 3 while num is 1 moves the
                // highlight from row 1 to row 3.
                num = position;
                commCallBack.getCallBack(position);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Hides RecyclerView.ViewHolder.itemView; the view with id "itemView" must be a
         * RelativeLayout, or the assignment throws ClassCastException.
         */
        RelativeLayout itemView;
        TextView tv_name, tv_label, tv_nowPrice;
        ImageView img_triangle;

        public ViewHolder(View view) {
            super(view);
            itemView = view.findViewById(ResourceUtil.getId(mContext,"itemView"));
            tv_name = view.findViewById(ResourceUtil.getId(mContext,"tv_name"));
            tv_label = view.findViewById(ResourceUtil.getId(mContext,"tv_label"));
            tv_nowPrice = view.findViewById(ResourceUtil.getId(mContext,"tv_nowPrice"));
            img_triangle = view.findViewById(ResourceUtil.getId(mContext,"img_triangle"));
        }
    }

}
