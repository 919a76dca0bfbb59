/*
 * Lists privilege entries, each shown as an icon with rounded corners, a name and a description in
 * the item_vip_privilege layout. The list is fixed at construction and there is no update method.
 * The same list object is read on every bind, so changes to it appear only after the caller
 * notifies the adapter. Rows carry no click handling.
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

public class MLHonorPrivilegeAdapter extends RecyclerView.Adapter<MLHonorPrivilegeAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list object itself, read on every bind and count.
     */
    private List<PopUpInfo.HonorBean.PrivilegeListBeanX> mList;

    public MLHonorPrivilegeAdapter(Context mContext, List<PopUpInfo.HonorBean.PrivilegeListBeanX> mList, ObjectCallBack back) {
        this.mContext = mContext;
        this.mList = mList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayoutId(mContext, "item_vip_privilege"), parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PopUpInfo.HonorBean.PrivilegeListBeanX item = mList.get(position);
        // Loads the icon with rounded corners; the last argument is a mipmap id resolved by name.
        ImageLoaderUtils.displayCorners(mContext, holder.iv_icon,
                item.getIcon(), ResourceUtil.getMipapId(mContext, "ml_ic_zhan"));
        holder.tv_desc.setText(item.getName());


        // The description view is made visible on every bind, so it shows whatever visibility the
        // layout gives it at first.
        holder.tv_desc_sub.setVisibility(View.VISIBLE);
        holder.tv_desc_sub.setText(item.getDesc());

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * This is a non-static inner class, so the lookups below can read the adapter's mContext. Each
     * holder therefore keeps a reference to its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_desc;
        TextView tv_desc_sub;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(ResourceUtil.getId(mContext, "iv_icon"));
            tv_desc = itemView.findViewById(ResourceUtil.getId(mContext, "tv_desc"));
            tv_desc_sub = itemView.findViewById(ResourceUtil.getId(mContext, "tv_desc_sub"));
        }
    }
}
