/*
 * List adapter for activity groups that owns its row list, which starts empty and grows through
 * addData. Each group row shows the group name and embeds a MyListView holding a new
 * GameActivityChildAdapter built on every bind from that group's own child list. A child click
 * comes back as a row index and is turned into a CallbackPosBean holding the group position and
 * the child position for the outer listener.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.GetGameActivityListInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.MyListView;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class GameActivityParentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by this adapter; addData copies the elements of the given list into it, but the beans
     * themselves are shared.
     */
    public List<GetGameActivityListInfo.ListBean> mDatas = new ArrayList();
    private OnCallBackListener onCallBackListener;

    /**
     * Pair of positions sent to the outer listener, one new instance per click.
     */
    public class CallbackPosBean {
        private int childPos;
        private int parentPos;

        public int getParentPos() {
            return parentPos;
        }

        public void setParentPos(int parentPos) {
            this.parentPos = parentPos;
        }

        public int getChildPos() {
            return childPos;
        }

        public void setChildPos(int childPos) {
            this.childPos = childPos;
        }

        public CallbackPosBean(int parentPos, int childPos) {
            this.parentPos = parentPos;
            this.childPos = childPos;
        }
    }

    class Holder {
        private LinearLayout itemView;
        private MyListView lv;
        private TextView tv_type;

        Holder() {
        }

        void initView(View view) {
            this.itemView = view.findViewById(ResourceUtil.getId(context, "itemView"));
            this.tv_type = view.findViewById(ResourceUtil.getId(context, "tv_type"));
            this.lv = view.findViewById(ResourceUtil.getId(context, "lv"));
        }
    }

    public GameActivityParentAdapter(Context context, OnCallBackListener onCallBackListener) {
        super(context);
        this.context = context;
        this.onCallBackListener = onCallBackListener;
    }

    public void removeItem(int i) {
        super.removeItem(i);
        this.mDatas.remove(i);
        notifyDataSetChanged();
    }

    public void clearData() {
        super.clearData();
        this.mDatas.clear();
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.mDatas.size();
    }

    public Object getItem(int i) {
        return this.mDatas.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public void addData(List<GetGameActivityListInfo.ListBean> list) {
        this.mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        View rowView;
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // Inflated with no parent, as in the child adapter, and the Holder is kept in the tag
            // for reuse.
            rowView = this.layoutInflater.inflate(ResourceUtil.getLayoutId(this.context, "ml_item_activity_parent"), null);
            holder.initView(rowView);
            rowView.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
            rowView = view;
        }
        GetGameActivityListInfo.ListBean listBean = this.mDatas.get(i);
        holder.tv_type.setText(listBean.getName());
        // The child adapter gets the group's list object itself, so its removeItem or clearData
        // also change that group's data.
        GameActivityChildAdapter gameActivityChildAdapter = new GameActivityChildAdapter(this.mContext, listBean.getChild(), new OnCallBackListener() {
            @Override
            public void callBack(Object result) {
                // The cast relies on the child adapter reporting its row index; a click on the
                // third entry of the second group yields CallbackPosBean(1, 2).
                int childPos = (Integer) result;
                onCallBackListener.callBack(new CallbackPosBean(i, childPos));
            }
        });
        holder.lv.setAdapter(gameActivityChildAdapter);
        return rowView;
    }
}
