/*
 * Turns a list of service entries (ServiceBean.KefuDataDTO) into RecyclerView rows, each with a
 * rounded icon, a title, up to two tip lines and a button label. Each bind reads the entry at its
 * position and wires a row click that reports that position to the OnCallBackListener. The list is
 * kept by reference, so the caller owns it and must notify the adapter after changing it.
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
import com.raldeto.maiysdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MLServiceAdapter extends RecyclerView.Adapter<MLServiceAdapter.ViewHolder> {

    private Context mContext;
    private List<ServiceBean.KefuDataDTO> mList;
    OnCallBackListener onCallBackListener;

    public MLServiceAdapter(Context context, List<ServiceBean.KefuDataDTO> list,OnCallBackListener onCallBackListener) {
        mList = new ArrayList<>();
        // The caller's list itself is stored, not a copy, and it must be non-null because
        // getItemCount calls size() on it.
        this.mList = list;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_service"), parent, false);
        return new ViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServiceBean.KefuDataDTO item = mList.get(position);
        ImageLoaderUtils.displayCorners(mContext,holder.img,item.getIcon(),ResourceUtil.getMipapId(mContext,"ml_ic_zhan"));
        holder.tv_title.setText(item.getTitle());
        holder.tv_tips01.setText(item.getTips1());
        holder.tv_tips02.setText(item.getTips2());
        holder.tv_jump.setText(item.getButtonText());

        // Empty tips are set GONE so they take no space; the VISIBLE branch is needed because a
        // recycled holder may still be GONE from an earlier item, e.g. one with tips1 "" reused
        // for one with tips1 "Open".
        if(StringUtil.isEmpty(item.getTips1())){
            holder.tv_tips01.setVisibility(View.GONE);
        }else{
            holder.tv_tips01.setVisibility(View.VISIBLE);
        }
        if(StringUtil.isEmpty(item.getTips2())){
            holder.tv_tips02.setVisibility(View.GONE);
        }else{
            holder.tv_tips02.setVisibility(View.VISIBLE);
        }

        // holder.itemView here is the subclass field found by id "itemView", which hides
        // RecyclerView.ViewHolder.itemView, so the listener goes on that view and is replaced on
        // every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time; onCallBackListener must be non-null.
                onCallBackListener.callBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Static, so it cannot reach mContext and takes the context as a parameter for its id lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup itemView;
        TextView tv_title,tv_tips01,tv_tips02,tv_jump;
        ImageView img;
        public ViewHolder(View itemView,Context context) {
            super(itemView);
            // findViewById also checks the view it is called on, so this field is the root itself
            // if the root carries the id "itemView", otherwise a descendant.
            this.itemView = itemView.findViewById(ResourceUtil.getId(context,"itemView"));
            img = itemView.findViewById(ResourceUtil.getId(context,"img"));
            tv_title = itemView.findViewById(ResourceUtil.getId(context,"tv_title"));
            tv_tips01 = itemView.findViewById(ResourceUtil.getId(context,"tv_tips01"));
            tv_tips02 = itemView.findViewById(ResourceUtil.getId(context,"tv_tips02"));
            tv_jump = itemView.findViewById(ResourceUtil.getId(context,"tv_jump"));

        }
    }

}
