/*
 * List adapter for the entries inside one activity group. It shows the entry name as a type badge,
 * the title, the right text in tv_time and the left text in tv_state, and hides the divider on the
 * final row. Rows are reused through a Holder kept in the view tag, and a click reports the row
 * index to the listener. The data list is the caller's own list, so removeItem, clearData and
 * addData change it in place.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.GetGameActivityListInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.List;

/**
 * BaseAdapter is not imported, so it is the same-package class that supplies layoutInflater and
 * the removeItem and clearData overridden here.
 */
public class GameActivityChildAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and shared with whoever passed it in, so outside edits need a notifyDataSetChanged to
     * show.
     */
    public List<GetGameActivityListInfo.ListBean.ChildBean> mDatas;
    private OnCallBackListener onCallBackListener;

    /**
     * Caches the row's child views so findViewById runs only once per inflated row; initView must
     * run before the holder is stored in the tag.
     */
    class Holder {
        private LinearLayout itemView;
        private TextView tv_state;
        private TextView tv_time;
        private TextView tv_title;
        private TextView tv_type;
        private View v_line;

        Holder() {
        }

        void initView(View view) {
            this.itemView = view.findViewById(ResourceUtil.getId(context, "itemView"));
            this.tv_type = view.findViewById(ResourceUtil.getId(context, "tv_type"));
            this.tv_title = view.findViewById(ResourceUtil.getId(context, "tv_title"));
            this.tv_time = view.findViewById(ResourceUtil.getId(context, "tv_time"));
            this.tv_state = view.findViewById(ResourceUtil.getId(context, "tv_state"));
            this.v_line = view.findViewById(ResourceUtil.getId(context, "v_line"));
        }
    }

    public GameActivityChildAdapter(Context context, List<GetGameActivityListInfo.ListBean.ChildBean> list, OnCallBackListener onCallBackListener) {
        super(context);
        this.context = context;
        this.mDatas = list;
        this.onCallBackListener = onCallBackListener;
    }

    /**
     * The super call runs first, then the item leaves this list; an index outside the list makes
     * List.remove throw.
     */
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

    /**
     * Appends to the existing rows; a null list makes addAll throw.
     */
    public void addData(List<GetGameActivityListInfo.ListBean.ChildBean> list) {
        this.mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        View rowView;
        Holder holder;
        boolean isLast;
        if (view == null) {
            holder = new Holder();
            // Inflated with no parent, so the row gets its layout params from the ListView rather
            // than from the layout's root.
            rowView = this.layoutInflater.inflate(ResourceUtil.getLayoutId(this.context, "ml_item_activity_child"), null);
            holder.initView(rowView);
            rowView.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
            rowView = view;
        }
        GetGameActivityListInfo.ListBean.ChildBean childBean = this.mDatas.get(i);
        holder.tv_type.setText(childBean.getName());
        // Every row gets the same orange badge background whatever its name, and tv_time is made
        // visible on each bind.
        holder.tv_type.setBackground(this.context.getResources().getDrawable(ResourceUtil.getDrawableId(this.context, "ml_activity_type_orange")));
        holder.tv_time.setVisibility(View.VISIBLE);
        holder.tv_title.setText(childBean.getTitle());
        holder.tv_time.setText(childBean.getRight());
        holder.tv_state.setText(childBean.getLeft());
        // With 4 entries, only index 3 is last, so its divider is hidden and the divider shows on
        // rows 0 to 2.
        if (i == this.mDatas.size() - 1) {
            isLast = true;
        } else {
            isLast = false;
        }
        if (isLast) {
            holder.v_line.setVisibility(View.GONE);
        } else {
            holder.v_line.setVisibility(View.VISIBLE);
        }
        // The row index i is captured at bind and boxed to an Integer, which the parent adapter
        // casts back.
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            protected void onNoDoubleClick(View view) {
                GameActivityChildAdapter.this.onCallBackListener.callBack(i);
            }
        });
        return rowView;
    }
}
