/*
 * Shows purchasable cards as a single-choice list in which at most one row is drawn as selected.
 * The public field num holds the selected index. Both update(int) and a tap set it and then redraw
 * every row, so the previously selected row returns to the unselected background. update(List)
 * swaps the data but leaves num unchanged. A tap also reports its index through ObjectCallBack
 * before the redraw.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.PopUpInfo;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.List;

public class MLMoneySavingCardAdapter extends RecyclerView.Adapter<MLMoneySavingCardAdapter.ViewHolder> {
    /**
     * -1 matches no position, so every row is drawn unselected until update(int) or a tap sets a
     * value.
     */
    public int num = -1;
    private List<PopUpInfo.CardBean.ItemsBeanXX> mList;
    private Context mContext;
    private ObjectCallBack commCallBack;

    public MLMoneySavingCardAdapter(Context context, List<PopUpInfo.CardBean.ItemsBeanXX> list,ObjectCallBack commCallBack) {
        this.mContext = context;
        this.mList = list;
        this.commCallBack = commCallBack;
    }

    /**
     * All rows are redrawn, not just the old and new selections, because only the new index is
     * stored.
     */
    public void update(int position) {
        this.num = position;
        notifyDataSetChanged();
    }

    /**
     * num is kept across the swap. For example, with num at 3 and a new two-item list, no row
     * matches and none shows as selected.
     */
    public void update(List<PopUpInfo.CardBean.ItemsBeanXX> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MLMoneySavingCardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayoutId(mContext, "item_money_saving_card"), parent, false);
        return new MLMoneySavingCardAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MLMoneySavingCardAdapter.ViewHolder holder, final int position) {
        PopUpInfo.CardBean.ItemsBeanXX card = mList.get(position);
        // The background and the triangle are set in both branches, so a reused holder never keeps
        // an earlier row's selection look.
        if (num == position) {
            holder.itemView.setBackgroundResource(ResourceUtil.getDrawableId(mContext,"ml_bg_vip_select"));
            holder.img_triangle.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setBackgroundResource(ResourceUtil.getDrawableId(mContext,"ml_bg_vip_unselect"));
            holder.img_triangle.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(card.getHotTitle())) {
            // The text is cleared as well as hidden, so no earlier row's label lingers in a reused
            // holder.
            holder.tv_label.setText("");
            holder.tv_label.setVisibility(View.GONE);
        }else {
            holder.tv_label.setText(card.getHotTitle());
            holder.tv_label.setVisibility(View.VISIBLE);
            holder.tv_label.setBackgroundResource(ResourceUtil.getMipapId(mContext,"ic_money_card_label"));
        }

        holder.tv_name.setText(card.getName());
        holder.tv_nowPrice.setText(card.getAmount());
        holder.tv_originalPrice.setVisibility(View.VISIBLE);
        // The old amount is wrapped in a fixed prefix and suffix, so an old amount of "30" shows
        // as 价值30元.
        holder.tv_originalPrice.setText("价值"+card.getOldAmount()+"元");


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // num is updated before the callback runs, so the callback sees the new selection
                // already stored. The full redraw afterwards clears the previous highlight.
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

    /**
     * This class is non-static because its constructor reads the outer adapter's mContext to
     * resolve ids, so each holder keeps a reference to its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemView;
        ImageView img_triangle;
        TextView tv_name;
        TextView tv_label;
        TextView tv_nowPrice;
        TextView tv_originalPrice;

        public ViewHolder(@NonNull View view) {
            super(view);

            itemView = view.findViewById(ResourceUtil.getId(mContext, "itemView"));
            tv_name = view.findViewById(ResourceUtil.getId(mContext, "tv_name"));
            tv_label = view.findViewById(ResourceUtil.getId(mContext, "tv_label"));
            tv_nowPrice = view.findViewById(ResourceUtil.getId(mContext, "tv_nowPrice"));
            tv_originalPrice = view.findViewById(ResourceUtil.getId(mContext, "tv_originalPrice"));
            img_triangle = view.findViewById(ResourceUtil.getId(mContext, "img_triangle"));
        }
    }
}
