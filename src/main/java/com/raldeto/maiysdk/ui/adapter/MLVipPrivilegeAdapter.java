/*
 * Shows member privileges from the popup data (PopUpInfo.VipBean.PrivilegeListBean) as
 * RecyclerView rows, each with a rounded icon and the privilege name. Rows have no click handling;
 * binding only reads the item at the given position from the list the caller passed in.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.PopUpInfo;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.List;

/**
 * 弹框的会员特权
 */
public class MLVipPrivilegeAdapter extends RecyclerView.Adapter<MLVipPrivilegeAdapter.ViewHolder> {

    private Context mContext;
    private List<PopUpInfo.VipBean.PrivilegeListBean> mList;

    public MLVipPrivilegeAdapter(Context context, List<PopUpInfo.VipBean.PrivilegeListBean> list, ObjectCallBack back) {
        mContext = context;
        // Stored by reference and must be non-null, since getItemCount calls size() on it.
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "item_vip_privilege"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PopUpInfo.VipBean.PrivilegeListBean item = mList.get(position);
        // The icon is loaded with rounded corners, and the name goes in the description text.
        ImageLoaderUtils.displayCorners(mContext,holder.iv_icon,item.getIcon(),ResourceUtil.getMipapId(mContext,"ml_ic_zhan"));
        holder.tv_desc.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Inner class, so its id lookups use the adapter's mContext and it is created only by
     * onCreateViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_icon;
        TextView tv_desc;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(ResourceUtil.getId(mContext,"iv_icon"));
            tv_desc = itemView.findViewById(ResourceUtil.getId(mContext,"tv_desc"));
        }
    }

}
