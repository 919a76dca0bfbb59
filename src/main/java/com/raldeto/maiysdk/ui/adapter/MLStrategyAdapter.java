/*
 * Shows game strategy entries (GetGameStrategyListInfo.ListDTO) in a list view, one title and one
 * content line per row. addData appends to the list, and removeItem and clearData change the base
 * class and this list before redrawing. getView reuses inflated rows through a Holder kept in each
 * view's tag.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.GetGameStrategyListInfo;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MLStrategyAdapter extends BaseAdapter {

    /**
     * Public, so callers can read or change it directly, but they must then call
     * notifyDataSetChanged themselves.
     */
    public List<GetGameStrategyListInfo.ListDTO> mDatas = new ArrayList<>();
    private String type;
    private Context context;

    public MLStrategyAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void removeItem(int position) {
        super.removeItem(position);
        // position must be in 0..getCount()-1, or List.remove throws IndexOutOfBoundsException.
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

    public void addData(List<GetGameStrategyListInfo.ListDTO>  list) {
        // Appends, so pages pile up: 10 entries then 5 gives 15 rows, and adding the same page
        // twice shows it twice; a null list makes addAll throw NullPointerException.
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A new row is inflated only when there is none to reuse; a reused row gives back its
        // Holder from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(context,"ml_item_sstrategy"), null);
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        GetGameStrategyListInfo.ListDTO item = mDatas.get(position);
        holder.tv_title.setText(item.getTitle());
        // The content line shows the value from getLeft, not a separate body field.
        holder.tv_content.setText(item.getLeft());
        return convertView;
    }


    /**
     * Inner class so its id lookups can use the adapter's context field.
     */
    class Holder {
        private TextView tv_title, tv_content;

        void initView(View view) {
            tv_title = view.findViewById(ResourceUtil.getId(context,"tv_title"));
            tv_content = view.findViewById(ResourceUtil.getId(context,"tv_content"));
        }
    }

}
