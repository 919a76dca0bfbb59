/*
 * Shows one kind of community post for the current game as a paged list with pull-to-refresh and
 * load-more. The kind, 1 to 3, also picks the empty-state text. The kind travels in the fragment
 * arguments so instantiateView can restore it; initView then wires views, adapter and listeners
 * and asks the presenter for the first page. Every request sends the shared page counter, and the
 * presenter answers through getCommunitySuccess or getCommunityFail. The stored response's
 * pagination decides when load-more stops and where the counter rolls back after a failure.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.GameCommunityBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.adapter.GameCommunityAdapter;
import com.raldeto.maiysdk.ui.contract.GameCommunityChildContract;
import com.raldeto.maiysdk.ui.presenter.GameCommunityChildPresenter;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.layout.SmartRefreshLayout;
import com.raldeto.maiysdk.util.layout.api.RefreshLayout;
import com.raldeto.maiysdk.util.layout.listener.OnLoadMoreListener;
import com.raldeto.maiysdk.util.layout.listener.OnRefreshListener;

import java.util.HashMap;

public class MLGameCommunityChildFragment extends BasesFragment<GameCommunityChildPresenter> implements GameCommunityChildContract.View {
    private View rootView;

    SmartRefreshLayout srl;
    RecyclerView rv;
    LinearLayout ll_noData;
    TextView tv_noData;
    /**
     * Last successful response; null until the first answer arrives, and read by load-more and the
     * failure handler for its pagination.
     */
    GameCommunityBean baseBean;
    GameCommunityAdapter adapter;
    private int titleType = 2;//1评论 2攻略 3问答
    /**
     * Page counter sent with every request: it starts at 1, refresh resets it to 1, and load-more
     * increments it before asking.
     */
    Pagination page = new Pagination(1, 20);

    /** The system re-creates the page with this constructor; its kind comes from the arguments. */
    public MLGameCommunityChildFragment() {
    }

    /**
     * The kind goes into the arguments as well as the field, because a fragment re-created by the
     * system comes back through the empty constructor and only the arguments survive.
     */
    public MLGameCommunityChildFragment(int titleType) {
        this.titleType = titleType;
        Bundle arguments = new Bundle();
        arguments.putInt("titleType", titleType);
        setArguments(arguments);
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Arguments win over the field; the field's value, 2 by default, is only the fallback
            // when the key is absent.
            titleType = getArguments().getInt("titleType", titleType);
        }
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_game_community_child"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initList();
        toRefresh();
        loadData(true);
    }

    private void initViews() {
        srl = rootView.findViewById(ResourceUtil.getId(getActivity(), "srl"));
        rv = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv"));
        ll_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_noData"));
        tv_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_noData"));
        // Any kind outside 1 to 3 gets the generic empty-state text.
        switch (titleType) {
            case 1:
                tv_noData.setText("暂无评论，抢个沙发哦！");
                break;
            case 2:
                tv_noData.setText("暂无攻略，抢个沙发哦！");
                break;
            case 3:
                tv_noData.setText("暂无问答，抢个沙发哦！");
                break;
            default:
                tv_noData.setText("暂无数据，抢个沙发哦！");
                break;
        }
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        adapter = new GameCommunityAdapter(getActivity(), titleType, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // The tapped post's own tag id is sent as titleType, together with its id and the
                // current game id as communityId.
                GameCommunityBean.CommunityListBean listBean = (GameCommunityBean.CommunityListBean) object;
                HashMap<String, Object> params = new HashMap<>();
                params.put("titleType", listBean.getTagid());
                params.put("id", listBean.getId());
                params.put("communityId", DeviceUtil.getGameId(mContext));
                params.put("circles_type", "game");
                JumpGameBoxUtil.jumpGameBox(getActivity(), "comment_details", "com.gznb.game.ui.manager.activity.CommunityDetails", params);
            }
        });
        rv.setAdapter(adapter);
    }

    private void toRefresh() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts from page 1 without the loading indicator, and the
                // refresh animation is closed at once rather than when the response arrives.
                page.page = 1;
                loadData(false);
                refreshLayout.finishRefresh();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                try {
                    // End test from the last response. For example, current page 2 with 20 per
                    // page covers 40 items, which is at least a total of 35, so no request is
                    // sent. If no response has arrived yet, baseBean is null, the call throws, and
                    // the catch closes load-more as failed.
                    if (baseBean.getPagination().getCurrentPage() * baseBean.getPagination().getPerPage() >= baseBean.getPagination().getTotalCount()) {//到底了
                        srl.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    page.page++;
                    loadData(false);
                    // Load-more is reported finished as soon as the request is sent; the new rows
                    // arrive later through getCommunitySuccess.
                    refreshLayout.finishLoadMore(true);
                } catch (Exception e) {
                    srl.finishLoadMore(false);
                }
            }
        });
    }

    public void loadData(boolean isIloading) {
        mPresenter.getCommunity(titleType, DeviceUtil.getGameId(mContext), page, isIloading);
    }

    @Override
    public void getCommunitySuccess(GameCommunityBean bean) {
        baseBean = bean;
        // A total of zero swaps the list for the empty-state view; any other total shows the list.
        if (baseBean.getPagination().getTotalCount() == 0) {
            ll_noData.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        } else {
            ll_noData.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        }
        // The choice between addData and addDataAll follows the page number the server reports,
        // not the local counter, so page 1 goes through addData and every later page through
        // addDataAll.
        if (1 == baseBean.getPagination().getCurrentPage()) {
            adapter.addData(baseBean.getCommunity_list());
        } else {
            adapter.addDataAll(baseBean.getCommunity_list());
        }

    }

    @Override
    public void getCommunityFail() {
        // The page counter goes back to the page last shown, so the next load-more asks again
        // for the page that failed.
        if (baseBean != null) {
            page.page = baseBean.getPagination().getCurrentPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    /**
     * Drops the references to views, adapter and last response once the fragment is destroyed.
     */
    private void recycling() {
        rootView = null;
        srl = null;
        rv = null;
        ll_noData = null;
        tv_noData = null;
        baseBean = null;
        adapter = null;
    }
}
