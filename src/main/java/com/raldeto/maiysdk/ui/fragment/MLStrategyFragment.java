/*
 * Shows a paged list of game strategies, with an optional banner, inside the SDK's drawer.
 * initView wires the views, click handlers, adapter and refresh layout, then asks
 * MLStrategyPresenter for the first page. Pull-to-refresh resets the shared Pagination to page 1,
 * and load-more advances it. Replies come back through getGameStrategyListSuccess, which keeps the
 * latest response in baseBean for the load-more check and banner clicks, or through
 * getGameStrategyListFail, which rolls the page counter back.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.GetGameStrategyListInfo;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.adapter.MLStrategyAdapter;
import com.raldeto.maiysdk.ui.contract.MLStrategyContract;
import com.raldeto.maiysdk.ui.presenter.MLStrategyPresenter;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;
import com.raldeto.maiysdk.util.layout.SmartRefreshLayout;
import com.raldeto.maiysdk.util.layout.api.RefreshLayout;
import com.raldeto.maiysdk.util.layout.listener.OnLoadMoreListener;
import com.raldeto.maiysdk.util.layout.listener.OnRefreshListener;
import com.raldeto.maiysdk.widget.ExpandListView;

public class MLStrategyFragment extends BasesFragment<MLStrategyPresenter> implements MLStrategyContract.View, View.OnClickListener {

    private View rootView;

    private SmartRefreshLayout srl;
    private ImageView img_banner, img_back;
    private ExpandListView lv;
    private LinearLayout ll_noData;
    private TextView tv_noData;
    
    
    /**
     * Request cursor shared by refresh, load-more and the fail callback. The page number is
     * 1-based with 20 rows per page, and it is created in initViews.
     */
    Pagination page;
    MLStrategyAdapter strategyAdapter;
    /**
     * Latest successful response. It stays null until the first reply arrives, and both load-more
     * and banner clicks read it.
     */
    GetGameStrategyListInfo baseBean;

    
    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_strategy"), container, false);

        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        
        return rootView;
    }

    @Override
    protected void initView() {
    
        // Order matters: initViews creates page and finds the views that the next steps attach
        // listeners and the adapter to, and load must come last because it sends page.
        initViews();
        initEvent();
        initList();
        toRefresh();
        // Only this first load passes true; refresh and load-more pass false.
        load(true);
    
    }

    private void initViews() {

        page=new Pagination(1, 20);
    
        srl = rootView.findViewById(ResourceUtil.getId(getActivity(), "srl"));
        
        img_banner = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_banner"));
        img_back = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        lv = rootView.findViewById(ResourceUtil.getId(getActivity(), "lv"));
        ll_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_noData"));
        tv_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_noData"));
        tv_noData.setText("暂无攻略");
    }



    private void initEvent() {
        img_banner.setOnClickListener(this);
        img_back.setOnClickListener(this);
        ll_noData.setOnClickListener(this);
    }
    
    private void initList() {

        strategyAdapter = new MLStrategyAdapter(getActivity());
        lv.setAdapter(strategyAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UploadEventUtil.getInstance(mContext).createEvents("C-4-2");
                // Records the click event, then pushes a details fragment built from the tapped
                // row's type and id. position indexes the adapter's data list directly.
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLActivityDetailsFragment(0, strategyAdapter.mDatas.get(position).getType(), strategyAdapter.mDatas.get(position).getId()));
            }
        });

    }

    private void toRefresh() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Refresh restarts at page 1, so the success callback clears the old rows before
                // adding new ones.
                page.page=1;
                load(false);

                // The indicator closes as soon as the request is sent, without waiting for the
                // reply.
                refreshlayout.finishRefresh();
            }
        });
        //上拉加载
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                try {
                    // More rows exist while shown rows are fewer than the total; e.g. currentPage
                    // 2, perPage 20, totalCount 45 gives 40 < 45, so page 3 is requested; with
                    // totalCount 40 the check fails and the list is marked complete.
                    if (baseBean.getPagination().getCurrentPage()*baseBean.getPagination().getPerPage() < baseBean.getPagination().getTotalCount()) {
                        // The counter moves before the request; if the request fails,
                        // getGameStrategyListFail sets it back.
                        page.page++;
                        load(false);
                        refreshlayout.finishLoadMore(true);
                    }else{//列表全部加载完毕
                        Toast.makeText(mContext, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                        srl.finishLoadMoreWithNoMoreData();
                    }
                } catch (Exception e) {
                    // Before the first reply baseBean is null, so the check throws and load-more
                    // is closed as failed.
                    srl.finishLoadMore(false);
                }
            }
        });
    }

    private void load(boolean isForeground) {
        // The shared page object carries the page number the presenter requests.
        mPresenter.getGameStrategyList("2", page, isForeground);

    }

    @Override
    public void getGameStrategyListSuccess(GetGameStrategyListInfo baseBean) {
        try {
            // Kept for the load-more check and for the banner click target.
            this.baseBean=baseBean;
            // The banner shows only when the response has a banner with a non-empty icon URL;
            // otherwise it is hidden.
            if (baseBean.getBanner()!=null&&!StringUtil.isEmpty(baseBean.getBanner().getIcon())) {
                ImageLoaderUtils.displayRoundNoCrop(mContext, img_banner, baseBean.getBanner().getIcon(), ResourceUtil.getMipapId(mContext, "ml_ic_zhan_banner_01"));
                img_banner.setVisibility(View.VISIBLE);
            }else {
                img_banner.setVisibility(View.GONE);
            }
            // An empty page shows the no-data view; an empty page 1 also clears the rows shown
            // before, while a later empty page leaves them unchanged.
            if (baseBean.getList()==null||baseBean.getList().size()==0||0==baseBean.getPagination().getTotalCount()) {
                if (page.page==1) {
                    strategyAdapter.clearData();
                }
                ll_noData.setVisibility(View.VISIBLE);
            }else {
                // Page 1 replaces the rows shown before; later pages append to them.
                if (page.page==1) {
                    strategyAdapter.clearData();
                }
                strategyAdapter.addData(baseBean.getList());
                ll_noData.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void getGameStrategyListFail() {
        // The refresh indicator is closed, and the page counter goes back to the page last shown,
        // so the next load-more asks again for the page that failed.
        srl.finishRefresh(false);
        // If no reply has succeeded yet there is no page to fall back to, and the counter stays as
        // it is.
        if (baseBean != null) {
            page.page = baseBean.getPagination().getCurrentPage();
        }
    }


    @Override
    public void onClick(View view) {
        // Only the banner and back react. The no-data view also routes its clicks here, and they
        // do nothing.
        if (img_banner.getId() == view.getId() && baseBean!=null) {
            // The banner's jump type, path and value all come from the last response.
            JumpGameBoxUtil.jumpGameBox(mContext, baseBean.getBanner().getType(), baseBean.getBanner().getAndroidPath(), baseBean.getBanner().getAndroidValue());
        } else if (img_back.getId() == view.getId()) {
            // Back closes this screen by popping the drawer's last fragment.
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    private void recycling() {
        // Drops the references to views, adapter and request state once the fragment is destroyed.
        rootView=null;
        srl=null;
        img_banner=null;
        img_back=null;
        lv=null;
        ll_noData=null;
        tv_noData=null;
        page=null;
        strategyAdapter=null;
        baseBean=null;
    }




}
