/*
 * Shows the user's messages in a paged list with pull-to-refresh and load-more, and opens the
 * target of a tapped message. initView binds the views, installs the list and refresh handlers and
 * asks the presenter for the first page; the presenter answers through getMessageListSuccess or
 * getMessageListFail. The shared Pagination object holds the page to request: refresh, marking
 * read and clearing all reset it to 1, load-more advances it, and a failure rolls it back to the
 * last page returned. mlMessageInfos keeps the last response, whose pagination decides whether
 * more pages exist.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.MLMessageInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.adapter.MLMessageAdapter;
import com.raldeto.maiysdk.ui.contract.MLMessageContract;
import com.raldeto.maiysdk.ui.presenter.MLMessagePresenter;
import com.raldeto.maiysdk.util.ClickUtils;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.layout.SmartRefreshLayout;
import com.raldeto.maiysdk.util.layout.api.RefreshLayout;
import com.raldeto.maiysdk.util.layout.listener.OnLoadMoreListener;
import com.raldeto.maiysdk.util.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class MLMessageFragment extends BasesFragment<MLMessagePresenter> implements MLMessageContract.View, View.OnClickListener {

    private SmartRefreshLayout srl;
    private RecyclerView rlv_messagr;
    private ImageView img_back;
    private TextView tv_clean;
    private TextView tv_noData;
    private LinearLayout ll_noData;
    private MLMessageAdapter mlMessageAdapter;
    Pagination page;
    /**
     * Read from shared preferences in initView and passed with every list request.
     */
    String AltUsername;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once and reused, while the three base-class flags are set to true
        // on every call.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_messaget"), container, false);
        }
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    public void initView() {
        AltUsername = SPUtils.getSharedStringData(mContext, "sp_key_string_altusername");
        rlv_messagr = rootView.findViewById(ResourceUtil.getId(mContext, "rlv_messagr"));
        img_back = rootView.findViewById(ResourceUtil.getId(mContext, "img_back"));
        tv_clean = rootView.findViewById(ResourceUtil.getId(mContext, "tv_clean"));
        tv_noData = rootView.findViewById(ResourceUtil.getId(mContext, "tv_noData"));
        ll_noData = rootView.findViewById(ResourceUtil.getId(mContext, "ll_noData"));
        srl = rootView.findViewById(ResourceUtil.getId(mContext, "srl"));

        // page.page is the page asked for next; it starts at 1.
        page = new Pagination(1, 20);

        img_back.setOnClickListener(this);
        rlv_messagr.setOnClickListener(this);
        tv_clean.setOnClickListener(this);
        // Empty-state text, shown when the first page has no rows or a request fails.
        tv_noData.setText("暂无消息");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_messagr.setLayoutManager(manager);
        mlMessageAdapter = new MLMessageAdapter(mContext);
        rlv_messagr.setAdapter(mlMessageAdapter);

        mlMessageAdapter.setOnItemClickListener(new MLMessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MLMessageInfo.ListBean bean) {
                // An unread message, readTag "0", is marked through messageOperate; when that
                // returns the list reloads from page 1 so the new read state shows. The navigation
                // below does not wait for it.
                if ("0".equals(bean.getReadTag())) {
                    DataRequestUtil.getInstance(mContext).messageOperate(bean.getMessageMixid(), new OnCallBackListener() {
                        @Override
                        public void callBack(Object object) {
                            page.page = 1;
                            load(false);
                        }
                    });
                }
                // Only eventType msg and box lead anywhere; any other value does nothing beyond
                // the read request.
                switch (bean.getEventType()) {

                    case "msg":
                        MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLMessageTextFragment(bean.getTitle(), bean.getContent()));
                        // "msg" 也继续按 messageType 处理
                    case "box":
                        // messageType picks the target and linkValue carries its id; the key for
                        // that id differs by target, for example trade_id for 18 but tradeId for 0
                        // and 19. Types without a case open nothing unless eventType is msg.
                        switch (bean.getMessageType()) {
                            case "0":
                                // Route news_info opens an activity-details page in the drawer;
                                // any other route with type 0 opens a trade detail through
                                // JumpGameBoxUtil.
                                if (bean.getLinkRoute().equals("news_info")) {
                                    MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLActivityDetailsFragment(0, "5", bean.getLinkValue()));
                                } else {
                                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                    hashMap.put("tradeId", bean.getLinkValue());
                                    JumpGameBoxUtil.jumpGameBox(mContext, "trade_detail", "com.gznb.game.ui.main.activity.TradeDetailActivity", hashMap);
                                }

                                break;
                            case "1":
                                // "msg" 已在上面打开文字页，不再重复添加
                                if (!"msg".equals(bean.getEventType())) {
                                    MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLMessageTextFragment(bean.getTitle(), bean.getContent()));
                                }
                                break;
                            case "18":
                                HashMap<String, Object> hashMap_18 = new HashMap<String, Object>();
                                hashMap_18.put("trade_id", bean.getLinkValue());
                                JumpGameBoxUtil.jumpGameBox(mContext, "received_bid", "com.gznb.game.ui.main.activity.ReceivedBidListActivity", hashMap_18);
                                break;
                            case "19":
                                HashMap<String, Object> hashMap_19 = new HashMap<String, Object>();
                                hashMap_19.put("tradeId", bean.getLinkValue());
                                hashMap_19.put("gameName", "");
                                JumpGameBoxUtil.jumpGameBox(mContext, "trade_detail", "com.gznb.game.ui.main.activity.TradeDetailActivity", hashMap_19);
                                break;
                            case "3":
                                HashMap<String, Object> hashMap_3 = new HashMap<String, Object>();
                                hashMap_3.put("rebateId", bean.getLinkValue());
                                JumpGameBoxUtil.jumpGameBox(mContext, "flsq_detail", "com.gznb.game.ui.manager.activity.FlsqDetailActivity", hashMap_3);
                                break;
                            case "5":
                                HashMap<String, Object> hashMap_5 = new HashMap<String, Object>();
                                // This target gets a fixed type of 4 instead of the message's link
                                // value.
                                hashMap_5.put("type", 4);
                                JumpGameBoxUtil.jumpGameBox(mContext, "game_money_card", "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", hashMap_5);
                                break;
                        }
                        break;
                }
            }
        });

        toRefresh();

        // The only call with isFirst true; every later reload or page request passes false.
        load(true);
    }

    MLMessageInfo mlMessageInfos;

    /**
     * Passes the shared page object, so the presenter sees whatever page.page holds at call time.
     */
    private void load(boolean isFirst) {
        mPresenter.getMessageList(AltUsername, page, isFirst);
    }

    @Override
    public void getMessageListSuccess(MLMessageInfo info) {
        this.mlMessageInfos = info;
        // Page 1 replaces the list and decides the empty view; later pages are only appended.
        // Example: a refresh that returns an empty list clears the rows and shows the empty view.
        if (page.page == 1) {
            mlMessageAdapter.clearData();
            if (info == null || info.getList().size() == 0) {
                ll_noData.setVisibility(View.VISIBLE);
            } else {
                ll_noData.setVisibility(View.GONE);
            }
        }
        // A null response leaves the rows as they are, but mlMessageInfos is now null, so the next
        // load-more ends in its catch.
        if (info != null) {
            mlMessageAdapter.addData(info.getList());
        }
    }

    @Override
    public void getMessageListFail() {
        // A failure shows the empty view even if rows from earlier pages are still listed. The
        // page number goes back to the page last shown, so the next load-more asks again for the
        // page that failed.
        ll_noData.setVisibility(View.VISIBLE);
        if (mlMessageInfos != null) {
            page.page = mlMessageInfos.getPagination().getCurrentPage();
        }
    }

    @Override
    public void onClick(View v) {
        // Acts only when ClickUtils.isFastClick() returns true; the list view's own click has no
        // branch and does nothing.
        if (ClickUtils.isFastClick()) {
            if (v.getId() == img_back.getId()) {
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            } else if (v.getId() == tv_clean.getId()) {
                // messageOperateAll takes no message id; on its callback a toast is shown and the
                // list reloads from page 1.
                DataRequestUtil.getInstance(mContext).messageOperateAll(new OnCallBackListener() {
                    @Override
                    public void callBack(Object object) {
                        Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                        page.page = 1;
                        load(false);
                    }
                });
            }
        }
    }

    private void toRefresh() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh is called straight after the request is made, not when its answer
                // arrives.
                page.page = 1;
                load(false);
                refreshLayout.finishRefresh();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Before any response, or after a null one, mlMessageInfos is null; the check
                // throws and the catch ends the load-more as failed.
                try {
                    // Stops when the pages already shown cover the total. Example: currentPage 2,
                    // perPage 20, totalCount 45 gives 40 < 45, so page 3 is requested; at
                    // currentPage 3, 60 >= 45 ends loading with no more data.
                    if (mlMessageInfos.getPagination().getCurrentPage() * mlMessageInfos.getPagination().getPerPage() >= mlMessageInfos.getPagination().getTotalCount()) {
                        srl.finishLoadMoreWithNoMoreData();
                    } else {
                        // Advances from page.page, not from the last page returned;
                        // getMessageListFail rolls it back if this page fails.
                        page.page += 1;

                        load(false);
                        refreshLayout.finishLoadMore(true);
                    }
                } catch (Exception e) {
                    srl.finishLoadMore(false);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mlMessageAdapter = null;
        img_back = null;
        rlv_messagr = null;
        tv_clean = null;
        rootView = null;
        // Posts the string refreshMine to the default EventBus, so any registered subscriber to
        // String events receives it when this page closes.
        EventBus.getDefault().post("refreshMine");
    }
}
