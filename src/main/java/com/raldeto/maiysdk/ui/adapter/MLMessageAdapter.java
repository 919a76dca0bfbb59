/*
 * RecyclerView adapter for the message centre: callers refresh with clearData then addData, and
 * each call rebinds the whole list. Each row shows a title and content, with a dot for unread
 * entries. A tap passes that row's bean to the listener set through setOnItemClickListener, if
 * there is one.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.MLMessageInfo;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 消息中心列表, an unread message marked with a dot
 */
public class MLMessageAdapter extends RecyclerView.Adapter<MLMessageAdapter.ViewHolder> {
    private Context mContext;
    private List<MLMessageInfo.ListBean> mDatas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(MLMessageInfo.ListBean bean);
    }

    public MLMessageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void addData(List<MLMessageInfo.ListBean> list) {
        if (list != null) {
            mDatas.addAll(list);
        }
        // Rebinds even when list is null, so a null page leaves the shown rows as they are.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayoutId(mContext, "ml_item_message"), parent, false);
        return new ViewHolder(itemView, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured for the click listener, which hands over the bean itself, not its position.
        final MLMessageInfo.ListBean bean = mDatas.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_content.setText(bean.getContent());
        // Only a read tag of exactly "0" shows the dot; "1", any other text or null hides it,
        // since "0".equals handles null.
        holder.view_dot.setVisibility("0".equals(bean.getReadTag()) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A tap with no listener set does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_content;
        View view_dot;

        /**
         * Ids are looked up by name once per created row, not on every bind.
         */
        public ViewHolder(View itemView, Context mContext) {
            super(itemView);
            tv_title = itemView.findViewById(ResourceUtil.getId(mContext, "tv_title"));
            tv_content = itemView.findViewById(ResourceUtil.getId(mContext, "tv_content"));
            view_dot = itemView.findViewById(ResourceUtil.getId(mContext, "view_dot"));
        }
    }
}
