/*
 * RecyclerView adapter over a list that only grows: addData appends a batch and rebinds
 * everything, while update(bean) appends one message and notifies just that insert. Text sizes are
 * held in px and start from 10sp and 12sp converted with the display metrics. update(float, float)
 * replaces both sizes and rebinds every row. A tap on a row reports its position to the
 * OnCallBackListener.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.MlChatMessage;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 悬浮小窗的群聊消息: avatar, nick and text. The text sizes follow the window's width
 * through update(float, float).
 */
public class MLChatMessageAdapter extends RecyclerView.Adapter<MLChatMessageAdapter.ViewHolder> {
    private Context mContext;
    private List<MlChatMessage.ListBean> mDatas = new ArrayList<>();
    private OnCallBackListener onCallBackListener;
    private float nameSize;
    private float contentSize;

    public MLChatMessageAdapter(Context mContext, OnCallBackListener onCallBackListener) {
        this.mContext = mContext;
        this.onCallBackListener = onCallBackListener;
        // Both helpers read mContext's resources, so they must run after mContext is set.
        nameSize = NameTextsize();
        contentSize = contentNewSize();
    }

    /** The nick's size in px at the window's base width (220dp). */
    public float NameTextsize() {
        // Example: with a scaledDensity of 3, 10sp gives 30px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, mContext.getResources().getDisplayMetrics());
    }

    /** The text's size in px at the window's base width (220dp). */
    public float contentNewSize() {
        // At the same scaledDensity of 3, 12sp gives 36px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, mContext.getResources().getDisplayMetrics());
    }

    public void addData(List<MlChatMessage.ListBean> list) {
        if (list != null) {
            mDatas.addAll(list);
        }
        // Notifies even when list is null, which only rebinds the rows already there.
        notifyDataSetChanged();
    }

    /** Appends one new message. */
    public void update(MlChatMessage.ListBean bean) {
        mDatas.add(bean);
        // With 5 messages already shown, the new one makes 6 and is reported at position 5;
        // earlier rows keep their positions.
        notifyItemInserted(mDatas.size() - 1);
    }

    /** New text sizes in px. */
    public void update(float nameSize, float contentSize) {
        // A zero or negative size is ignored and the previous sizes stay.
        if (nameSize <= 0 || contentSize <= 0) {
            return;
        }
        this.nameSize = nameSize;
        this.contentSize = contentSize;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with parent for its layout params but not attached; RecyclerView attaches the
        // view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayoutId(mContext, "ml_item_chat_message"), parent, false);
        return new ViewHolder(itemView, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MlChatMessage.ListBean bean = mDatas.get(position);
        ImageLoaderUtils.display(mContext, holder.img_icon, bean.getIcon(), ResourceUtil.getMipapId(mContext, "ml_toux"));
        holder.tv_nick.setText(bean.getFrom_nick());
        holder.tv_body.setText(bean.getBody());
        // The sizes are already in px, so COMPLEX_UNIT_PX keeps them from being scaled a second
        // time as sp.
        holder.tv_nick.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        holder.tv_body.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position from bind time; both add methods only append at the end, so
                // it still matches the row.
                onCallBackListener.callBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_icon;
        TextView tv_nick, tv_body;

        public ViewHolder(View itemView, Context mContext) {
            super(itemView);
            img_icon = itemView.findViewById(ResourceUtil.getId(mContext, "img_icon"));
            tv_nick = itemView.findViewById(ResourceUtil.getId(mContext, "tv_nick"));
            tv_body = itemView.findViewById(ResourceUtil.getId(mContext, "tv_body"));
        }
    }
}
