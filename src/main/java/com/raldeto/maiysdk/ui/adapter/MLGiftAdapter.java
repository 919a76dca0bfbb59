/*
 * Binds a list of gift entries to rows of the ml_item_gift layout, looking up every layout, view
 * and drawable id by name through ResourceUtil at run time. The list comes from the constructor,
 * and update swaps it for another one, after which RecyclerView rebinds every visible row. Each
 * bind picks a claim state or a copy state from whether the gift key is empty. Taps on the button
 * and on the row go to two separate listeners, and both receive the bound position.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.GiftBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 礼包
 */
public class MLGiftAdapter extends RecyclerView.Adapter<MLGiftAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The constructor replaces this empty list with its argument, so the adapter reads the
     * caller's own list object.
     */
    List<GiftBean.ListDTO> mList = new ArrayList<>();
    /**
     * Receives the bound position when the claim or copy button is tapped.
     */
    OnCallBackListener onCallBackListener;
    /**
     * Receives the bound position when the row itself is tapped.
     */
    OnCallBackListener onItemCallBackListener;

    public MLGiftAdapter(Context mContext, List<GiftBean.ListDTO> mList, OnCallBackListener onCallBackListener, OnCallBackListener onItemCallBackListener) {
        this.mList = mList;
        this.mContext = mContext;
        this.onCallBackListener = onCallBackListener;
        this.onItemCallBackListener = onItemCallBackListener;
    }

    /**
     * Swaps the list reference and rebinds every row; no per-item change is reported.
     */
    public void update(List<GiftBean.ListDTO> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MLGiftAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("RecyclerView")
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayoutId(mContext, "ml_item_gift"), parent, false);

        return new ViewHolder(itemView, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull MLGiftAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        GiftBean.ListDTO listDTO = mList.get(position);
        holder.tv_giftName.setText(listDTO.getName());
        // The annotation label is hidden explicitly when its text is empty, because a recycled
        // holder could otherwise still show the previous gift's label.
        if (!StringUtil.isEmpty(listDTO.getAnnotatedText())){
            holder.tv_exclusivel.setText(listDTO.getAnnotatedText());
            holder.tv_exclusivel.setVisibility(View.VISIBLE);
        }else{
            holder.tv_exclusivel.setVisibility(View.GONE);
        }
        holder.tv_giftContent.setText(listDTO.getContent());
        holder.tv_giftCode.setText(listDTO.getGiftKey());
        SetThemeColorUtil.setTextThemeColor(mContext,holder.tv_giftCode);
        // Only an exact, case-sensitive "vip" shows the badge; "VIP" or a null type hides it.
        if ("vip".equals(listDTO.getType())) {
            holder.img_vip.setVisibility(View.VISIBLE);
        } else {
            holder.img_vip.setVisibility(View.GONE);
        }
        // With no gift key there is nothing to copy, so the code row is hidden and the button
        // reads 领取 with a themed circle. With a key, the code row shows and the button reads 复制 on
        // ml_btn_copy. Both branches set the visibility and the label, so a recycled row never
        // keeps the other state.
        if (StringUtil.isEmpty(listDTO.getGiftKey())) {
            holder.ll_giftCode.setVisibility(View.GONE);
            holder.tv_copy.setText("领取");
            SetThemeColorUtil.setCircle(mContext, holder.tv_copy);
        } else {
            holder.ll_giftCode.setVisibility(View.VISIBLE);
            holder.tv_copy.setText("复制");
            holder.tv_copy.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_copy")));
        }
        // Both times are multiplied by 1000L before formatting, which also widens an int value to
        // long so the product cannot overflow; a stored 1 becomes 1000.
        holder.tv_endTime.setText("有效期：" + TimeUtil.formatData(TimeUtil.dateFormatYMD, listDTO.getStartTime() * 1000L) + " 至 " + TimeUtil.formatData(TimeUtil.dateFormatYMD, listDTO.getEndTime() * 1000L));
        // The listener is replaced on every bind, so a recycled holder reports the position it was
        // last bound to.
        holder.tv_copy.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onCallBackListener.callBack(position);
            }
        });
        // holder.itemView names the ViewHolder's own field, which hides
        // RecyclerView.ViewHolder.itemView, so this click is set on the child view with id
        // itemView and not on the inflated root.
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemCallBackListener.callBack(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Each row's child views are looked up once when the holder is created; the ids are resolved
     * by name, so the layout must hold views with exactly these names.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup itemView;
        LinearLayout ll_giftCode;
        TextView tv_giftName, tv_exclusivel, tv_giftCode, tv_giftContent, tv_copy, tv_endTime;
        ImageView img_vip;
        View v;

        public ViewHolder(View itemView, Context mContext) {
            super(itemView);
            // This sets the subclass field; the superclass itemView stays the inflated root passed
            // to super.
            this.itemView = itemView.findViewById(ResourceUtil.getId(mContext, "itemView"));
            ll_giftCode = itemView.findViewById(ResourceUtil.getId(mContext, "ll_giftCode"));
            tv_giftName = itemView.findViewById(ResourceUtil.getId(mContext, "tv_giftName"));
            tv_exclusivel = itemView.findViewById(ResourceUtil.getId(mContext, "tv_exclusivel"));
            tv_giftCode = itemView.findViewById(ResourceUtil.getId(mContext, "tv_giftCode"));
            tv_giftContent = itemView.findViewById(ResourceUtil.getId(mContext, "tv_giftContent"));
            tv_copy = itemView.findViewById(ResourceUtil.getId(mContext, "tv_copy"));
            tv_endTime = itemView.findViewById(ResourceUtil.getId(mContext, "tv_endTime"));
            img_vip = itemView.findViewById(ResourceUtil.getId(mContext, "img_vip"));
        }
    }
}
