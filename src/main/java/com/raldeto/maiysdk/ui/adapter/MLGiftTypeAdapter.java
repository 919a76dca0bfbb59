/*
 * Renders a tab-like list of gift groups in which the row at index pos, if one exists, is drawn as
 * selected with the theme text color and a visible indicator view. A tap moves pos to the tapped
 * row and rebinds every row, so the old row loses its highlight. The new index is then passed to
 * the listener. pos is public, so a caller that sets it must refresh the adapter itself for the
 * change to show.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.GiftBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 类型
 */
public class MLGiftTypeAdapter extends RecyclerView.Adapter<MLGiftTypeAdapter.ViewHolder> {
    private Context mContext;
    List<GiftBean.GroupDTO> mList = new ArrayList<>();
    OnCallBackListener onCallBackListener;
    /**
     * The selected index starts at 0, so the first group is highlighted at first. update does not
     * reset it, so a new list with pos entries or fewer shows no highlight.
     */
    public int pos = 0;

    public MLGiftTypeAdapter(Context mContext, List<GiftBean.GroupDTO> mList, OnCallBackListener onCallBackListener) {
        this.mList = mList;
        this.mContext = mContext;
        this.onCallBackListener = onCallBackListener;
    }

    public void update(List<GiftBean.GroupDTO> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MLGiftTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("RecyclerView")
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayoutId(mContext, "ml_item_gift_type"), parent, false);

        return new ViewHolder(itemView, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull MLGiftTypeAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        GiftBean.GroupDTO listDTO = mList.get(position);
        holder.tv_type.setText(listDTO.getName());
        // The indicator is recolored from the theme string on every bind; Color.parseColor throws
        // IllegalArgumentException if that string is not a valid color.
        holder.v.setBackgroundColor(Color.parseColor(SetThemeColorUtil.getThemeColorStr(mContext)));
        // Only the selected row gets the theme text color and a visible indicator. The others go
        // back to ml_mine_text_03 and hide it, which recycled holders need.
        if (pos == position) {
            SetThemeColorUtil.setTextThemeColor(mContext, holder.tv_type);
            holder.v.setVisibility(View.VISIBLE);
        } else {
            holder.tv_type.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_text_03")));
            holder.v.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // pos is set first, so the rebind that follows draws the new selection and the
                // listener receives the new index.
                pos = position;
                notifyDataSetChanged();
                onCallBackListener.callBack(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Holds the group name text and the selection indicator view v, both resolved by name.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup itemView;
        TextView tv_type;
        View v;

        public ViewHolder(View itemView, Context mContext) {
            super(itemView);
            // Sets the subclass field that hides RecyclerView.ViewHolder.itemView, so the click in
            // onBindViewHolder lands on this child and not on the root.
            this.itemView = itemView.findViewById(ResourceUtil.getId(mContext, "itemView"));
            tv_type = itemView.findViewById(ResourceUtil.getId(mContext, "tv_type"));
            v = itemView.findViewById(ResourceUtil.getId(mContext, "v"));
        }
    }
}
