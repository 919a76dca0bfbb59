/*
 * Shows quick-service entries (ServiceBean.QuickServiceDTO) as RecyclerView rows with a rounded
 * icon and a title. Each bind reads the entry at its position and sets a click listener that
 * reports that position to the OnCallBackListener. The caller's list is held by reference, so
 * later changes to it appear only after the caller notifies the adapter.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.ServiceBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MLServiceQuickServiceAdapter extends RecyclerView.Adapter<MLServiceQuickServiceAdapter.ViewHolder> {

    private Context mContext;
    private List<ServiceBean.QuickServiceDTO> mList;
    OnCallBackListener onCallBackListener;

    public MLServiceQuickServiceAdapter(Context context, List<ServiceBean.QuickServiceDTO> list, OnCallBackListener onCallBackListener) {
        mList = new ArrayList<>();
        // The caller's list is kept as is; it must be non-null since getItemCount calls size() on
        // it.
        this.mList = list;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_service_quick_service"), parent, false);
        return new ViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServiceBean.QuickServiceDTO item = mList.get(position);
        ImageLoaderUtils.displayCorners(mContext,holder.img,item.getIcon(),ResourceUtil.getMipapId(mContext,"ml_ic_zhan"));
        holder.tv_title.setText(item.getTitle());

        // holder.itemView is the view found by id "itemView", which hides the base class field;
        // the listener is set again on each bind so it carries this bind's position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCallBackListener must be non-null before any row is tapped.
                onCallBackListener.callBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Static nested class, so the context for resource id lookup is passed in.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup itemView;
        TextView tv_title;
        ImageView img;
        public ViewHolder(View itemView,Context context) {
            super(itemView);
            this.itemView = itemView.findViewById(ResourceUtil.getId(context,"itemView"));
            img = itemView.findViewById(ResourceUtil.getId(context,"img"));
            tv_title = itemView.findViewById(ResourceUtil.getId(context,"tv_title"));

        }
    }

}
