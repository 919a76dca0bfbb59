/*
 * Shows the account's recharge history as a paged list inside the SDK drawer. onCreateView wires
 * the list, the back button and the refresh layout, then loads the first page. load requests the
 * page held in the shared Pagination; its callback stores the answer in info and fills the
 * adapter's rows. Pull-down sets the page back to 1 before loading. Pull-up first reads the
 * pagination in info to decide whether another page exists, and only then advances the page
 * number.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.RechargeRecordInfo;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.TimeUtil;
import com.raldeto.maiysdk.util.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录: the account's recharges from the server, 20 a page; pull down reloads, pull up loads
 * the next page until all are shown.
 */
public class MLRechargeRecordFagment extends Fragment {
    private SmartRefreshLayout srl;
    private View ll_noData;
    /**
     * Created once with the fragment, so rows survive between loads; load clears or extends its
     * list.
     */
    private final RecordAdapter adapter = new RecordAdapter();
    /**
     * Request cursor, starting at page 1 with 20 rows per page. The two listeners change page
     * before calling load, and getRechargeRecord reads it.
     */
    private final Pagination page = new Pagination(1, 20);
    /**
     * Last server answer. It is null until the first load callback, and the load-more check treats
     * null as no more data.
     */
    private RechargeRecordInfo info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_recharge_record"), container, false);
        srl = rootView.findViewById(ResourceUtil.getId(getActivity(), "srl"));
        ll_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_noData"));
        RecyclerView rv_record = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_record"));
        rv_record.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_record.setAdapter(adapter);
        rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back")).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Back removes the top fragment of the drawer, which is this page.
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            }
        });
        srl.setOnRefreshListener(refreshLayout -> {
            // Reset to page 1, so the callback sees current page 1 and replaces the rows instead
            // of appending.
            page.page = 1;
            load();
            refreshLayout.finishRefresh();
        });
        srl.setOnLoadMoreListener(refreshLayout -> {
            // No more once the pages shown reach the total.
            if (info == null || info.getPagination().getCurrentPage() * info.getPagination().getPerPage() >= info.getPagination().getTotalCount()) {
                // Example: current page 3 with 20 per page is 60, and 60 is at least a total of
                // 55, so the footer shows no more data and no request is sent.
                srl.finishLoadMoreWithNoMoreData();
            } else {
                // The next page's answer reports a current page above 1, so its rows are appended.
                page.page += 1;
                load();
                refreshLayout.finishLoadMore(true);
            }
        });
        load();
        return rootView;
    }

    private void load() {
        DataRequestUtil.getInstance(getActivity()).getRechargeRecord(page, object -> {
            // The callback's object is cast to RechargeRecordInfo, and info is overwritten by
            // every answer, whichever page it is.
            info = (RechargeRecordInfo) object;
            // Page 1 replaces the rows and decides the empty view; later pages append.
            if (info.getPagination().getCurrentPage() == 1) {
                adapter.list.clear();
                ll_noData.setVisibility(info.getList().isEmpty() ? View.VISIBLE : View.GONE);
            }
            adapter.list.addAll(info.getList());
            // A full refresh is used because the list may have been both cleared and extended in
            // one answer.
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Binds each ListBean to one row; the fragment's load callback is the only place that changes
     * list.
     */
    static class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {
        final List<RechargeRecordInfo.ListBean> list = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            return new ViewHolder(LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ml_item_recharge_record"), parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            RechargeRecordInfo.ListBean item = list.get(position);
            holder.tv_name.setText(item.getProductName());
            // The amount is shown behind a yuan sign.
            holder.tv_amount.setText("¥" + item.getAmount());
            // The time is multiplied by 1000, so item.getTime() is treated as seconds and the
            // formatter receives milliseconds.
            holder.tv_info.setText("订单号：" + item.getOrderId() + "  " + TimeUtil.formatData("yyyy-MM-dd HH:mm", item.getTime() * 1000));
            holder.tv_status.setText(item.getStatus());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Looks the four text views up by resource name once, when the holder is created, so
         * binding does no lookups.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name, tv_amount, tv_info, tv_status;

            ViewHolder(View view) {
                super(view);
                Context context = view.getContext();
                tv_name = view.findViewById(ResourceUtil.getId(context, "tv_name"));
                tv_amount = view.findViewById(ResourceUtil.getId(context, "tv_amount"));
                tv_info = view.findViewById(ResourceUtil.getId(context, "tv_info"));
                tv_status = view.findViewById(ResourceUtil.getId(context, "tv_status"));
            }
        }
    }
}
