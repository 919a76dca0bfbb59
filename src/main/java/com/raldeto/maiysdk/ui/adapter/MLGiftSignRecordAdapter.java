/*
 * Shows sign-in records as rows, each with a rounded image, a day count and a signed-in marker.
 * The records come from a list the caller supplies and can later replace through update. Each bind
 * styles the row one of two ways, chosen by the record's status. Any row tap calls the single
 * listener with null, so the listener learns that a row was tapped but not which one.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.GiftBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 历史签到记录
 */
public class MLGiftSignRecordAdapter extends RecyclerView.Adapter<MLGiftSignRecordAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list object.
     */
    List<GiftBean.SignGiftDTO> mList = new ArrayList<>();
    OnCallBackListener onCallBackListener;

    public MLGiftSignRecordAdapter(Context mContext, List<GiftBean.SignGiftDTO> mList, OnCallBackListener onCallBackListener) {
        this.mList = mList;
        this.mContext = mContext;
        this.onCallBackListener = onCallBackListener;
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void update(List<GiftBean.SignGiftDTO> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("RecyclerView")
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayoutId(mContext, "ml_item_gift_signin_records"), parent, false);

        return new ViewHolder(itemView, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        GiftBean.SignGiftDTO data = mList.get(position);
        // The last argument is a mipmap id resolved by name and handed to the rounded image loader
        // along with the record's image.
        ImageLoaderUtils.displayRound(mContext, holder.img_pic, data.getImg(), ResourceUtil.getMipapId(mContext, "ml_ic_zhan"));
        // The day count gets the suffix 天, so 3 becomes "3天".
        holder.tv_text.setText(data.getDays() + "天");
        // A signed record shows the themed sign icon, white text and a themed circle. An unsigned
        // one hides the icon and uses ml_mine_text_03 text on bg_redius_eeeeee. Both branches set
        // the icon visibility and the text color, so a recycled row does not keep the other
        // state's look.
        if (data.isStatus()) {
            SetThemeColorUtil.setGiftGameSignIcon(mContext, holder.img_isSignIn);
            holder.img_isSignIn.setVisibility(View.VISIBLE);
            holder.tv_text.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_white")));
            SetThemeColorUtil.setCircle(mContext, holder.tv_text);
        } else {
            holder.img_isSignIn.setVisibility(View.GONE);
            holder.tv_text.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_text_03")));
            holder.tv_text.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_eeeeee")));

        }
        // This is the holder's own itemView field, the child found by id, which hides
        // RecyclerView's root itemView.
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Every row passes null whatever its position, so the callback cannot tell rows
                // apart.
                onCallBackListener.callBack(null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Holds the row's child views, resolved once by name through ResourceUtil.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup itemView;
        ImageView img_pic, img_isSignIn;//是否签到 图标
        TextView tv_text;

        public ViewHolder(View itemView, Context mContext) {
            super(itemView);
            // Sets the subclass field that hides RecyclerView.ViewHolder.itemView; the superclass
            // field stays the inflated root.
            this.itemView = itemView.findViewById(ResourceUtil.getId(mContext, "itemView"));
            tv_text = itemView.findViewById(ResourceUtil.getId(mContext, "tv_text"));
            img_pic = itemView.findViewById(ResourceUtil.getId(mContext, "img_pic"));
            img_isSignIn = itemView.findViewById(ResourceUtil.getId(mContext, "img_isSignIn"));
        }
    }
}
