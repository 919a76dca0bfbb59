/*
 * Shows a list of cards, each with a title, a rounded icon and an optional tip label, and reports
 * taps by row index through OnCallBackListener. onCreateViewHolder inflates a layout named through
 * ResourceUtil, and the ViewHolder resolves its views by id name. onBindViewHolder reads the
 * CardListInfo at each position. It sets the tip label's visibility on every bind, because holders
 * are reused between rows.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.CardListInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MLMineVipAndSingAdapter extends RecyclerView.Adapter<MLMineVipAndSingAdapter.ViewHolder>{
    private List<CardListInfo> mList = new ArrayList<>();
    private Context mContext;
    OnCallBackListener onCallBackListener;

    public MLMineVipAndSingAdapter(Context context, List<CardListInfo> list,OnCallBackListener onCallBackListener) {
        // Stored as given, with no copy; getItemCount reads its size, so it must not be null.
        this.mList = list;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayoutId(mContext,"ml_item_mime_vip_sing"), parent, false);
        return new ViewHolder(view,mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull MLMineVipAndSingAdapter.ViewHolder holder, final int position) {
        CardListInfo cardListInfo = mList.get(position);

        // Both branches set visibility so that a reused holder which showed a tip for an earlier
        // row is hidden when this row has no tip. An empty tip hides the label entirely rather
        // than showing a blank one.
        if (StringUtil.isEmpty(cardListInfo.getTips())){
            holder.tv_state.setVisibility(View.GONE);
        }else {
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_state.setText(cardListInfo.getTips());
        }

        holder.tv_title.setText(cardListInfo.getName());
        ImageLoaderUtils.displayRounds(mContext,holder.iv_icon,cardListInfo.getIcon());

        // The listener goes on the child view with id "itemView", since the holder's field hides
        // the base class field. It reports the position captured at bind time.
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
        RelativeLayout itemView;
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_state;

        public ViewHolder(@NonNull View view,Context context) {
            super(view);

            itemView = view.findViewById(ResourceUtil.getId(context,"itemView"));
            iv_icon = view.findViewById(ResourceUtil.getId(context,"iv_icon"));
            tv_title = view.findViewById(ResourceUtil.getId(context,"tv_title"));
            tv_state = view.findViewById(ResourceUtil.getId(context,"tv_state"));
        }
    }
}
