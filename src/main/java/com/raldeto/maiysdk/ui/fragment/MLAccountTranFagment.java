/*
 * Fills a list from DataRequestUtil.getAccountTradeList and hands taps to the game box through
 * JumpGameBoxUtil. The rows field is the single list that both the SimpleAdapter and the request
 * callback use: the callback rebuilds it in place and notifies the adapter, and the item click
 * reads it by position. Selling goes through DialogUtil.HsAndCsDialog first, and this code makes
 * the jump only from that dialog's callback.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.AccountTradeInfo;
import com.raldeto.maiysdk.interfaces.CeateAltCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.widget.ExpandListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The 返利 tab's 交易 page: the game's accounts on sale in the game box, a tap opening the trade's
 * details there, and 我要卖号 opening the box's trade page to sell one.
 */
public class MLAccountTranFagment extends Fragment {
    /**
     * One map per trade. The keys title, serverName and price feed the item views, while tradeId
     * is kept only for the click.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_account_tran"), container, false);
        ExpandListView lv = rootView.findViewById(ResourceUtil.getId(getActivity(), "lv"));
        final View tv_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_noData"));
        TextView tv_sell = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_sell"));
        SetThemeColorUtil.setCircle(getActivity(), tv_sell);
        // The from and to arrays pair by index: title goes to tv_title, serverName to tv_server,
        // and price to tv_price.
        final SimpleAdapter adapter = new SimpleAdapter(getActivity(), rows, ResourceUtil.getLayoutId(getActivity(), "ml_item_account_tran"),
                new String[]{"title", "serverName", "price"},
                new int[]{ResourceUtil.getId(getActivity(), "tv_title"), ResourceUtil.getId(getActivity(), "tv_server"), ResourceUtil.getId(getActivity(), "tv_price")});
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> params = new HashMap<>();
                // position indexes rows directly because the adapter is backed by this same list.
                params.put("tradeId", rows.get(position).get("tradeId"));
                JumpGameBoxUtil.jumpGameBox(getActivity(), JumpGameBoxUtil.KEY.TRADE_DETAIL, JumpGameBoxUtil.PATH.TRADE_DETAIL, params);
            }
        });
        tv_sell.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The sell page is opened only from this dialog's getCallBack; the button itself
                // never jumps.
                DialogUtil.HsAndCsDialog(getActivity(), new CeateAltCallBack() {
                    @Override
                    public void getCallBack() {
                        // type "1": 出售, as the small-account page sends it
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("haveBackImg", true);
                        params.put("type", "1");
                        JumpGameBoxUtil.jumpGameBox(getActivity(), JumpGameBoxUtil.KEY.HOME_TRADE, JumpGameBoxUtil.PATH.HOME_TRADE, params);
                    }
                });
            }
        });
        // The request starts on every onCreateView, so recreating the view fetches the list again.
        DataRequestUtil.getInstance(getActivity()).getAccountTradeList(new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                AccountTradeInfo info = (AccountTradeInfo) object;
                // The list is cleared first, so a repeated callback replaces the rows instead of
                // appending duplicates; a null list leaves the page empty.
                rows.clear();
                if (info.getList() != null) {
                    for (AccountTradeInfo.ListBean bean : info.getList()) {
                        Map<String, String> row = new HashMap<>();
                        row.put("tradeId", bean.getTradeId());
                        row.put("title", bean.getTitle());
                        row.put("serverName", bean.getServerName());
                        // The price is shown with a yuan sign prefixed, e.g. a price of 30 becomes
                        // ¥30.
                        row.put("price", "¥" + bean.getPrice());
                        rows.add(row);
                    }
                }
                adapter.notifyDataSetChanged();
                // The empty-state view shows only when no trade rows remain after the refill.
                tv_noData.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        return rootView;
    }
}
