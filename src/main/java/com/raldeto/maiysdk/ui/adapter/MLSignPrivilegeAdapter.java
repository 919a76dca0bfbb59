/*
 * Lists sign-in privilege items (PopUpInfo.SignBean.ItemsBeanX) as RecyclerView rows that show
 * only a rounded image loaded from each item's image value. Rows have no click handling, so the
 * adapter is display only.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.PopUpInfo;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.List;

public class MLSignPrivilegeAdapter extends RecyclerView.Adapter<MLSignPrivilegeAdapter.ViewHolder> {

    private Context mContext;
    private List<PopUpInfo.SignBean.ItemsBeanX> mList;

    public MLSignPrivilegeAdapter(Context context, List<PopUpInfo.SignBean.ItemsBeanX> list, ObjectCallBack back) {
        mContext = context;
        // The list is stored by reference and must be non-null, because getItemCount calls size()
        // on it.
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "item_sign_privilege"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PopUpInfo.SignBean.ItemsBeanX item = mList.get(position);
        // The image is loaded with rounded corners; the mipmap id from "ml_ic_zhan" is passed
        // along to the loader.
        ImageLoaderUtils.displayCorners(mContext,holder.iv_icon,item.getImg(),ResourceUtil.getMipapId(mContext,"ml_ic_zhan"));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Inner class rather than static, so it reads the adapter's mContext for the id lookup and can
     * only be created by an adapter instance.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(ResourceUtil.getId(mContext,"iv_icon"));
        }
    }

}
