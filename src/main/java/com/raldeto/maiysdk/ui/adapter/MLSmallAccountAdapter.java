/*
 * Fills a list view with sub-accounts (SmallAccountInfo.ListBean): each row shows the alias, an
 * optional content line, a status label, a default marker and switch and edit controls. addData
 * replaces the list, and removeItem and clearData change both the base class and this list before
 * redrawing. getView reuses rows through a Holder kept in the view tag, themes icons and text
 * through SetThemeColorUtil, and wires three callbacks (default, edit, switch) that callers
 * register with the setters before any row is tapped.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.SmallAccountInfo;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MLSmallAccountAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount returns 0 until addData supplies a list.
     */
    private List<SmallAccountInfo.ListBean> mDatas = new ArrayList<>();
    private OnSwitchClickListener mOnSwitchClickListener = null;
    private OnDefaultClickListener mOnDefaultClickListener = null;
    private OnEditClickListener mOnEditClickListener = null;

    //item click
    public interface OnSwitchClickListener {
        /**
         * Gets the alt username and alias of the row whose switch control was tapped.
         */
        void onItemClick(String altUsername,String alias);
    }

    public void setOnSwitchClickListener(OnSwitchClickListener listener){
        this.mOnSwitchClickListener = listener;
    }

    //item click
    public interface OnDefaultClickListener {
        /**
         * isDefault is the account's flag before the tap, so the receiver decides whether to set
         * or clear it.
         */
        void onItemClick(String altUsername, boolean isDefault);
    }

    public void setOnDefaultClickListener(OnDefaultClickListener listener){
        this.mOnDefaultClickListener = listener;
    }

    //item click
    public interface OnEditClickListener {
        /**
         * Also carries the row position captured when the row was bound.
         */
        void onItemClick(int position,String altUsername,String alias);
    }

    public void setOnEditClickListener(OnEditClickListener listener){
        this.mOnEditClickListener = listener;
    }



    public MLSmallAccountAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void removeItem(int position) {
        // The base class is updated first, then this adapter's list; position must be in
        // 0..getCount()-1, or List.remove throws IndexOutOfBoundsException.
        super.removeItem(position);
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        super.clearData();
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addData(List<SmallAccountInfo.ListBean> list) {
        // Replaces rather than appends and keeps the caller's list itself, so removeItem and
        // clearData then change the caller's list; a null list makes getCount throw.
        this.mDatas = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A null convertView means a fresh row: inflate it and keep the Holder in its tag;
        // otherwise the tag gives back the Holder built for that row.
        if (convertView == null) {
            holder = new Holder();
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext,"ml_item_control_xhlist"), null);
            holder.initView(convertView);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The switch and edit icons are themed on every bind, before any data is read.
        SetThemeColorUtil.setSwitchIcon(mContext,holder.img_qh);
        SetThemeColorUtil.setEditIcon(mContext,holder.img_bj);
        if (mDatas == null && mDatas.size() <=  0) {
            return convertView;
        }
        final SmallAccountInfo.ListBean account = mDatas.get(position);

        holder.tv_xhName.setText(account.getAlias());
        // Status 1 and not the last login shows the switch control and hides the label; status 1
        // and last login shows the current-login label and hides switch; any other status shows
        // the on-sale label, hides switch and resets ll_default's background. Each branch sets
        // both views because recycled rows keep old visibility.
        if (1 == account.getStatus()) {
            if (!account.isIsLastLogin()) {
                holder.ll_dqdl.setVisibility(View.GONE);
                holder.ll_qh.setVisibility(View.VISIBLE);
            }else {
                holder.tv_kh.setText("·当前登录");
                holder.ll_dqdl.setVisibility(View.VISIBLE);
                holder.ll_qh.setVisibility(View.GONE);
                //当前登录显示true
                SetThemeColorUtil.setTextThemeColor(mContext,holder.tv_kh);
            }
        }else {//出售中
            holder.tv_kh.setText("出售中");
            holder.ll_dqdl.setVisibility(View.VISIBLE);
            holder.ll_qh.setVisibility(View.GONE);
            // The isDefault branch below runs afterwards and works on ll_default again, so it
            // decides that view's final look.
            holder.ll_default.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext,"ml_botton_yuan_default")));
        }
        // The content line is shown only for non-empty content and hidden otherwise, so a recycled
        // row never keeps an earlier account's text.
        if(!StringUtil.isEmpty(account.getContent())){
            holder.tv_qufu.setVisibility(View.VISIBLE);
            holder.tv_qufu.setText(account.getContent());
        }else {
            holder.tv_qufu.setVisibility(View.GONE);
        }
        //保持默认状态设置点击边框颜色
        if (account.isIsDefault()) {
            holder.img_xz.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext,"ml_xh_xz")));
            SetThemeColorUtil.setBackgroundTrumpet(mContext, holder.ll_default);
        }else {
            holder.img_xz.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext,"ml_xh_no_xz")));
            holder.ll_default.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext,"ml_botton_yuan_default")));
        }
        // Themes tv_kh on every row whatever its status, after the branch above set its text.
        SetThemeColorUtil.setTextThemeColor(mContext,holder.tv_kh);
        /*
         *默认小号
         */
        holder.ll_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current default flag is passed so the listener can decide what to change.
                // mOnDefaultClickListener must be set first.
                mOnDefaultClickListener.onItemClick(account.getAltUsername(),account.isIsDefault());
            }
        });

        /*
         *编辑
         */
        holder.ll_bj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position and account are captured at bind time. mOnEditClickListener must be
                // set first.
                mOnEditClickListener.onItemClick(position,account.getAltUsername(),account.getAlias());
            }
        });

        /**
         * 切换小号
         */
        holder.ll_qh.setOnClickListener(new OnNoDoubleClickListener() {
            // The switch goes through OnNoDoubleClickListener, so the callback runs from
            // onNoDoubleClick, not onClick.
            @Override
            protected void onNoDoubleClick(View v) {
                // mOnSwitchClickListener must be set before the tap, as with the other two
                // listeners.
                mOnSwitchClickListener.onItemClick(account.getAltUsername(), account.getAlias());
            }
        });
        return convertView;
    }


    /**
     * Inner class that uses the adapter's context field for its id lookups; getView creates it
     * once per inflated row.
     */
    class Holder {
        private TextView tv_xhName, tv_kh, tv_qufu;
        private ImageView img_xz;
        private LinearLayout ll_default, ll_qh, ll_bj,ll_dqdl;
        private ImageView img_qh,img_bj;

        void initView(View view) {
            tv_xhName = view.findViewById(ResourceUtil.getId(context,"tv_xhName"));
            tv_kh = view.findViewById(ResourceUtil.getId(context,"tv_kh"));
            tv_qufu = view.findViewById(ResourceUtil.getId(context,"tv_qufu"));

            img_xz = view.findViewById(ResourceUtil.getId(context,"img_xz"));

            ll_default = view.findViewById(ResourceUtil.getId(context,"ll_default"));
            ll_qh = view.findViewById(ResourceUtil.getId(context,"ll_qh"));
            ll_bj = view.findViewById(ResourceUtil.getId(context,"ll_bj"));
            ll_dqdl = view.findViewById(ResourceUtil.getId(context,"ll_dqdl"));

            img_qh = view.findViewById(ResourceUtil.getId(context,"img_qh"));
            img_bj = view.findViewById(ResourceUtil.getId(context,"img_bj"));
        }
    }
}
