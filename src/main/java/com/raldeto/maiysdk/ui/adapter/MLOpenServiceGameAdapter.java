/*
 * Shows games with upcoming or recent server openings. Each row has an icon, a name, a version
 * line with an optional remark, a discount badge and an opening-time text, and taps are reported
 * by row index through OnCallBackListener. Layout and view ids are resolved by name through
 * ResourceUtil, as in the sibling adapters. onBindViewHolder reads each RecentlyGameDTO by
 * position. It sets the discount badge's visibility in both directions on every bind, because
 * holders are reused.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.OpenServiceChartBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MLOpenServiceGameAdapter extends RecyclerView.Adapter<MLOpenServiceGameAdapter.ViewHolder>{
    List<OpenServiceChartBean.RecentlyGameDTO> mList = new ArrayList<>();
    private Context mContext;
    OnCallBackListener onCallBackListener;

    public MLOpenServiceGameAdapter(Context context, List<OpenServiceChartBean.RecentlyGameDTO> list, OnCallBackListener onCallBackListener) {
        this.mList = list;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayoutId(mContext,"ml_item_open_service_game"), parent, false);
        return new ViewHolder(view,mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull MLOpenServiceGameAdapter.ViewHolder holder, final int position) {

        OpenServiceChartBean.RecentlyGameDTO recentlyGame = mList.get(position);

        // getGameImage() must return non-null. The mipmap "ml_ic_zhan" is passed as the fallback
        // image for the rounded icon.
        ImageLoaderUtils.displayRound(mContext,holder.img_gameIcon,recentlyGame.getGameImage().getThumb(),ResourceUtil.getMipapId(mContext,"ml_ic_zhan"));
        holder.tv_gameName.setText(recentlyGame.getGamename());
        //游戏描述信息（有备注时追加显示备注）
        if (StringUtil.isEmpty(recentlyGame.getNameRemark())){
            // getVersioncode() must not be null; it is trimmed before display. With a version of
            // "v1.2 " and a remark of "S1", the text becomes "v1.2 · S1".
            holder.tv_gameDesc.setText(recentlyGame.getVersioncode().trim());
        }else {
            holder.tv_gameDesc.setText(recentlyGame.getVersioncode().trim() + " · " + recentlyGame.getNameRemark());
        }

        //标记折扣（折扣值为10 即不显示折扣信息）
        if (recentlyGame.getDiscount() == 1) {
            // A discount exactly equal to 1 hides the whole badge container.
            holder.ll_discount.setVisibility(View.GONE);
        } else {
            holder.ll_discount.setVisibility(View.VISIBLE);
            // The discount is multiplied by ten, turned into a string by concatenation and then
            // formatted by StringUtil.getSingleDouble2. For example, 0.8 scales to 8 before
            // formatting.
            holder.tv_discount.setText(StringUtil.getSingleDouble2("" + recentlyGame.getDiscount() * 10));
        }
        holder.tv_openTime.setText(recentlyGame.getOpendesc());

        // The listener is attached to the child with id "itemView", which the holder's field
        // resolves, and it reports the position captured at bind time.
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
         * Declared as ViewGroup and hiding the base class field, so the view with id "itemView"
         * must exist and be a ViewGroup.
         */
        ViewGroup itemView;
        ImageView img_gameIcon;
        TextView tv_gameName;
        TextView tv_gameDesc;
        TextView tv_discount;
        TextView tv_openTime;
        LinearLayout ll_discount;

        public ViewHolder(@NonNull View view,Context context) {
            super(view);

            itemView = view.findViewById(ResourceUtil.getId(context,"itemView"));
            img_gameIcon = view.findViewById(ResourceUtil.getId(context,"img_gameIcon"));
            tv_gameName = view.findViewById(ResourceUtil.getId(context,"tv_gameName"));
            tv_gameDesc = view.findViewById(ResourceUtil.getId(context,"tv_gameDesc"));
            tv_discount = view.findViewById(ResourceUtil.getId(context,"tv_discount"));
            tv_openTime = view.findViewById(ResourceUtil.getId(context,"tv_openTime"));
            ll_discount = view.findViewById(ResourceUtil.getId(context,"ll_discount"));
        }
    }
}
