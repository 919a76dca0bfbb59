/*
 * Binds a recommended hot-games list to ml_item_hot_game rows: icon, name, a description, a
 * discount badge and a strip of labels built in code. The description comes from the version text
 * and an optional remark. The label strip is rebuilt from scratch on each bind, with one TextView
 * per label, styled by the label's numeric type. The list comes from the constructor and is
 * replaced by update, which rebinds every row. A row tap passes its bound position to the
 * listener.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.HotGamesBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 推荐 热门游戏列表
 */
public class MLHotGamesAdapter extends RecyclerView.Adapter<MLHotGamesAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list object.
     */
    List<HotGamesBean.ListDTO> mList = new ArrayList<>();
    OnCallBackListener onCallBackListener;

    public MLHotGamesAdapter(Context mContext, List<HotGamesBean.ListDTO> mList, OnCallBackListener onCallBackListener) {
        this.mList = mList;
        this.mContext = mContext;
        this.onCallBackListener = onCallBackListener;
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void update(List<HotGamesBean.ListDTO> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("RecyclerView")
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayoutId(mContext, "ml_item_hot_game"), parent, false);

        return new ViewHolder(itemView, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        HotGamesBean.ListDTO data = mList.get(position);
        // getGameImage() must be non-null, because getThumb() is called on its result directly.
        ImageLoaderUtils.displayRound(mContext, holder.img_gameIcon, data.getGameImage().getThumb(), ResourceUtil.getMipapId(mContext, "ml_ic_zhan"));
        holder.tv_gameName.setText(data.getGameName());

        // The description is the trimmed version text alone, or that text joined to a non-empty
        // remark with " · ". A version " 1.2 " with the remark "beta" gives "1.2 · beta".
        // getVersioncode() must be non-null, since trim() is called on it.
        if (StringUtil.isEmpty(data.getNameRemark())) {
            holder.tv_gameDesc.setText(data.getVersioncode().trim());
        } else {
            holder.tv_gameDesc.setText(data.getVersioncode().trim() + " · " + data.getNameRemark());
        }
        // A discount of exactly 1.0 hides the badge with INVISIBLE, which keeps its space, and
        // resets the text to "0". Any other value is multiplied by 10 before formatting, so 0.5
        // gives the string "5.0" passed to StringUtil.getSingleDouble2.
        if (data.getDiscount() == 1.0) {
            holder.tv_discount.setText("0");
            holder.ll_discount.setVisibility(View.INVISIBLE);
        } else {
            holder.ll_discount.setVisibility(View.VISIBLE);
            holder.tv_discount.setText(StringUtil.getSingleDouble2("" + data.getDiscount() * 10.0) + "");
        }
        // The strip shows only for a non-null, non-empty label list; otherwise it is hidden.
        if (data.getDynamic_label_classifity() != null && data.getDynamic_label_classifity().size() > 0) {
            holder.ll_welfare.setVisibility(View.VISIBLE);
            // Removes the labels added by an earlier bind. Without it, a recycled holder would
            // keep the previous game's labels and add the new ones after them.
            holder.ll_welfare.removeAllViews();
            for (int i = 0; i < data.getDynamic_label_classifity().size(); i++) {
                TextView itemView = new TextView(mContext);
                // Every label starts with a 5dp right margin, a raw 10px right padding and a 10dp
                // text size given in pixels; the type cases below may override these.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, DisplayUtil.dip2px(mContext, 5), 0);
                itemView.setLayoutParams(layoutParams);
                itemView.setPadding(0, 0, 10, 0);
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(mContext, 10));
                itemView.setText(data.getDynamic_label_classifity().get(i).getName());
                itemView.setGravity(Gravity.CENTER);
                Drawable drawable;
                int type = data.getDynamic_label_classifity().get(i).getType();
                // Types 1 and 2 add a left icon with colored text and a tinted background, and 3
                // is a gray chip padded 10px by 4px. Type 4 is plain gray single-line text, cut
                // with an ellipsis at 11dp. Any other type keeps the defaults above and gets no
                // background.
                switch (type) {
                    case 1:
                        drawable = mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_xslz_icon"));
                        // setCompoundDrawables does not size the drawable, so its bounds are set
                        // to the drawable's minimum size first; with zero bounds the icon would be
                        // drawn with no size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        itemView.setCompoundDrawables(drawable, null, null, null);
                        itemView.setTextColor(Color.parseColor("#F4692B"));
                        itemView.setCompoundDrawablePadding(8);
                        itemView.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_ff8_3")));
                        break;
                    case 2:
                        drawable = mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_jpyx_icon"));
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        itemView.setCompoundDrawables(drawable, null, null, null);
                        itemView.setTextColor(Color.parseColor("#FC2727"));
                        itemView.setCompoundDrawablePadding(8);
                        itemView.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_fff_3")));
                        break;
                    case 3:
                        itemView.setTextColor(Color.parseColor("#999999"));
                        itemView.setPadding(10, 4, 10, 4);
                        itemView.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_f7f_3")));
                        break;
                    case 4:
                        itemView.setTextColor(Color.parseColor("#999999"));
                        // milu_transparent is resolved as a color id but loaded through
                        // getDrawable, which returns a color resource as a ColorDrawable.
                        itemView.setBackground(mContext.getResources().getDrawable(ResourceUtil.getColorId(mContext, "milu_transparent")));
                        itemView.setPadding(0, 0, 0, 0);
                        itemView.setSingleLine();
                        itemView.setEllipsize(TextUtils.TruncateAt.END);
                        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(mContext, 11));
                        break;
                }

                // Labels are added in list order, so the first label sits leftmost in the strip.
                holder.ll_welfare.addView(itemView);
            }
        } else {
            holder.ll_welfare.setVisibility(View.GONE);
        }

        // The listener goes on the holder's own itemView field, the child found by id, not on the
        // inflated root. Unlike the other adapters here, it is a plain OnClickListener.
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


    /**
     * Caches the row's child views, resolved once by name, so the layout must hold views with
     * exactly these names.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup itemView;
        ImageView img_gameIcon;
        TextView tv_gameName, tv_remark,
                tv_gameDesc,
                tv_discount;//折扣
        LinearLayout ll_discount, //折扣
                ll_welfare;//福利 标签

        public ViewHolder(View itemView, Context mContext) {
            super(itemView);
            // Sets the subclass field that hides RecyclerView.ViewHolder.itemView; the superclass
            // field stays the inflated root passed to super.
            this.itemView = itemView.findViewById(ResourceUtil.getId(mContext, "itemView"));
            img_gameIcon = itemView.findViewById(ResourceUtil.getId(mContext, "img_gameIcon"));
            tv_gameName = itemView.findViewById(ResourceUtil.getId(mContext, "tv_gameName"));
            tv_remark = itemView.findViewById(ResourceUtil.getId(mContext, "tv_remark"));
            tv_gameDesc = itemView.findViewById(ResourceUtil.getId(mContext, "tv_gameDesc"));
            tv_discount = itemView.findViewById(ResourceUtil.getId(mContext, "tv_discount"));
            ll_discount = itemView.findViewById(ResourceUtil.getId(mContext, "ll_discount"));
            ll_welfare = itemView.findViewById(ResourceUtil.getId(mContext, "ll_welfare"));
        }
    }
}
