/*
 * Shows a banner and a list of hot games with pull-to-refresh, plus a more-games row and a back
 * button. initView binds and tints the views, installs click handlers and the adapter, turns off
 * load-more and asks the presenter for data with its loading indicator. getHotGamesSuccess keeps
 * the response, fills the banner when it has an icon, gives the new list to the adapter and shows
 * the more-games row. Taps on a game, the banner or the more-games row record an event through
 * UploadEventUtil and open a page through JumpGameBoxUtil.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.HotGamesBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.ui.adapter.MLHotGamesAdapter;
import com.raldeto.maiysdk.ui.contract.MLHotGamesContract;
import com.raldeto.maiysdk.ui.presenter.MLHotGamesPresenter;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;
import com.raldeto.maiysdk.util.layout.SmartRefreshLayout;
import com.raldeto.maiysdk.util.layout.api.RefreshLayout;
import com.raldeto.maiysdk.util.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MLHotGamesFragment extends BasesFragment<MLHotGamesPresenter> implements MLHotGamesContract.View, View.OnClickListener {

    private View rootView;

    private SmartRefreshLayout srl;
    private ImageView img_banner, img_moreGame, img_back;
    private TextView tv_moreGame;
    private RecyclerView rv_game;
    private LinearLayout ll_moreGame;
    MLHotGamesAdapter hotGamesAdapter;
    /**
     * Rows currently shown; the item callback reads this field at tap time, and each successful
     * load replaces it with the response's list.
     */
    List<HotGamesBean.ListDTO> mList = new ArrayList<>();
    /**
     * Last successful response; while it is null, banner taps do nothing.
     */
    HotGamesBean baseBean;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_hot_games"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initEvent();
        initList();
        toRefresh();
        load(true);
    }

    private void initViews() {
        srl = rootView.findViewById(ResourceUtil.getId(getActivity(), "srl"));
        img_banner = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_banner"));
        img_back = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        rv_game = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_game"));
        ll_moreGame = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_moreGame"));
        tv_moreGame = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_moreGame"));
        img_moreGame = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_moreGame"));
        // Tints the more-games label and arrow with the theme colour.
        SetThemeColorUtil.setTextThemeColor(mContext, tv_moreGame);
        SetThemeColorUtil.setRightIcon(mContext, img_moreGame);

    }

    private void initEvent() {
        img_banner.setOnClickListener(this);
        img_back.setOnClickListener(this);
        ll_moreGame.setOnClickListener(this);
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv_game.setLayoutManager(layoutManager);
        hotGamesAdapter = new MLHotGamesAdapter(getActivity(), mList, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                int position = (int) object;
                // mList is the same list last given to hotGamesAdapter, so the tapped position
                // lines up with the row on screen.
                HotGamesBean.ListDTO listBean = mList.get(position);
                // The event is recorded before the jump, and the detail page receives only the
                // game's id and name.
                UploadEventUtil.getInstance(getActivity()).createEvents("E-1-3");
                HashMap<String, Object> params = new HashMap<>();
                params.put("gameId", listBean.getGameId());
                params.put("gameName", listBean.getName());
                JumpGameBoxUtil.jumpGameBox(getActivity(), "game_details", "com.gznb.game.ui.manager.activity.GameDetailActivity", params);
            }
        });
        rv_game.setAdapter(hotGamesAdapter);
    }

    private void toRefresh() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reloads without the loading indicator and closes the refresh animation
                // right away instead of waiting for the response.
                load(false);
                refreshLayout.finishRefresh();
            }
        });
        // Marks the layout as having no more data, so only pull-to-refresh reloads; the whole list
        // arrives in one response, since load sends no page.
        srl.setNoMoreData(true);
    }

    private void load(boolean isIloading) {
        mPresenter.getHotGames(isIloading);
    }

    @Override
    public void getHotGamesSuccess(HotGamesBean bean) {
        baseBean = bean;
        // The banner shows only when the response has a banner with a non-empty icon; otherwise it
        // is GONE and cannot be tapped. A mipmap looked up by name is passed along with the icon.
        if (baseBean.getBanner() != null && !StringUtil.isEmpty(baseBean.getBanner().getIcon())) {
            ImageLoaderUtils.displayRoundNoCrop(mContext, img_banner, baseBean.getBanner().getIcon(), ResourceUtil.getMipapId(mContext, "ml_ic_zhan_banner_01"));
            img_banner.setVisibility(View.VISIBLE);
        } else {
            img_banner.setVisibility(View.GONE);
        }
        // The field is replaced, not filled, so the adapter and the item callback both see the new
        // list; an empty list hides the list view.
        mList = baseBean.getList();
        hotGamesAdapter.update(mList);
        if (mList.size() > 0) {
            rv_game.setVisibility(View.VISIBLE);
        } else {
            rv_game.setVisibility(View.GONE);
        }
        // The more-games row appears after the first successful load and is never hidden again
        // here.
        ll_moreGame.setVisibility(View.VISIBLE);

    }

    @Override
    public void getHotGamesFail() {
        // A failure only closes the refresh indicator as failed; banner and list keep what the
        // last success showed.
        srl.finishRefresh(false);
    }

    @Override
    public void onClick(View v) {
        if (img_banner.getId() == v.getId()) {
            if (baseBean != null) {
                //点击banner埋点事件
                UploadEventUtil.getInstance(getActivity()).createEvents(baseBean.getBanner().getEventId());
                // Event id, jump type, Android path and value all come from the banner in the last
                // response.
                JumpGameBoxUtil.jumpGameBox(mContext, baseBean.getBanner().getType(), baseBean.getBanner().getAndroidPath(), baseBean.getBanner().getAndroidValue());
            }
        } else if (ll_moreGame.getId() == v.getId()) {
            UploadEventUtil.getInstance(getActivity()).createEvents("E-1-4");
            HashMap<String, Object> params = new HashMap<>();
            // The main page is opened with mainJumpType set to the string "3", after event E-1-4
            // is recorded.
            params.put("mainJumpType", "3");
            JumpGameBoxUtil.jumpGameBox(getActivity(), "mainActivity", "com.gznb.game.ui.main.activity.MainActivity", params);
        } else if (img_back.getId() == v.getId()) {
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    /**
     * Drops view, adapter and response references after destruction; mList is not cleared.
     */
    private void recycling() {
        rootView = null;
        srl = null;
        img_banner = null;
        img_back = null;
        rv_game = null;
        ll_moreGame = null;
        img_moreGame = null;
        tv_moreGame = null;
        hotGamesAdapter = null;
        baseBean = null;
    }
}
