/*
 * Loads the account through MLMinePresenter. In requestDataSuccess it fills the header and four
 * RecyclerViews whose adapters hold the field lists cards, navs, kefuData and quickService.
 * refill() clears and reloads each list in place and notifies its adapter, so the adapters are
 * never rebuilt. Taps resolve by position in those lists: cards go through
 * JumpGameBoxUtil.jumpGameBoxTips, service entries through jump(), and "more" entries through
 * openPage(), which pushes a page onto the drawer.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.CardListInfo;
import com.raldeto.maiysdk.bean.MineBean;
import com.raldeto.maiysdk.bean.ServiceBean;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.ui.adapter.MLMineMoreAdapter;
import com.raldeto.maiysdk.ui.adapter.MLMineVipAndSingAdapter;
import com.raldeto.maiysdk.ui.adapter.MLServiceAdapter;
import com.raldeto.maiysdk.ui.adapter.MLServiceQuickServiceAdapter;
import com.raldeto.maiysdk.ui.contract.MLMineContract;
import com.raldeto.maiysdk.ui.presenter.MLMinePresenter;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The 我的 tab: the player, the VIP and sign cards, the "more" entries and customer service, from
 * the server. The panel calls requestData() each time the tab is shown again.
 */
public class MLMainMineFragment extends BasesFragment<MLMinePresenter> implements MLMineContract.View {
    private ImageView img_avatar;
    private TextView tv_nickName, tv_userName;
    private RecyclerView rv_card, rv_more, rv_service, rv_quickService;
    /**
     * These four lists are created once and passed to the adapters, so they must only be changed
     * in place, as refill() does.
     */
    private final List<CardListInfo> cards = new ArrayList<>();
    private final List<MineBean.MoreBean.NavsBean> navs = new ArrayList<>();
    private final List<ServiceBean.KefuDataDTO> kefuData = new ArrayList<>();
    private final List<ServiceBean.QuickServiceDTO> quickService = new ArrayList<>();
    /**
     * Kept from the last response so openPage can pass the mobile number to the settings page.
     */
    MineBean mineBean;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_main_mine"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        img_avatar = rootView.findViewById(ResourceUtil.getId(mContext, "img_avatar"));
        tv_nickName = rootView.findViewById(ResourceUtil.getId(mContext, "tv_nickName"));
        tv_userName = rootView.findViewById(ResourceUtil.getId(mContext, "tv_userName"));
        // A card leads to its privilege in the game box, or offers the box with that privilege.
        rv_card = setList("rv_card", new GridLayoutManager(mContext, 2), new MLMineVipAndSingAdapter(mContext, cards, position -> {
            // The adapter reports the tapped position as an Object, which is cast to int to index
            // the same list.
            CardListInfo card = cards.get((int) position);
            JumpGameBoxUtil.jumpGameBoxTips(mContext, card.getType(), card.getAndroidPath(), card.getAndroidValue());
        }));
        // A four-column grid; a tap hands the entry's type to openPage.
        rv_more = setList("rv_more", new GridLayoutManager(mContext, 4), new MLMineMoreAdapter(mContext, navs, position -> openPage(navs.get((int) position).getType())));
        // Service rows and quick-service cells both hold entries accepted by
        // jump(ServiceBean.JumpDTO), so both go through it.
        rv_service = setList("rv_service", new LinearLayoutManager(mContext), new MLServiceAdapter(mContext, kefuData, position -> jump(kefuData.get((int) position))));
        rv_quickService = setList("rv_quickService", new GridLayoutManager(mContext, 4), new MLServiceQuickServiceAdapter(mContext, quickService, position -> jump(quickService.get((int) position))));
        // The data is fetched right after the lists are wired, so the first response finds every
        // adapter ready.
        requestData();
    }

    private RecyclerView setList(String id, RecyclerView.LayoutManager manager, RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = rootView.findViewById(ResourceUtil.getId(mContext, id));
        rv.setLayoutManager(manager);
        // Nested scrolling is turned off so the lists do not take nested scroll events and instead
        // scroll with the whole page.
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
        return rv;
    }

    public void requestData() {
        mPresenter.requestData();
    }

    @Override
    public void requestDataSuccess(MineBean bean) {
        mineBean = bean;
        tv_nickName.setText(bean.getNickname());
        tv_userName.setText("账号：" + bean.getUsername());
        ImageLoaderUtils.displayRound(mContext, img_avatar, bean.getAvatar(), ResourceUtil.getMipapId(mContext, "ml_ic_zhan"));
        // The order here does not matter, because each refill touches only its own list and
        // adapter.
        refill(cards, bean.getCardList(), rv_card);
        refill(navs, bean.getMore().getNavs(), rv_more);
        refill(kefuData, bean.getService().getKefuData(), rv_service);
        refill(quickService, bean.getService().getQuickService(), rv_quickService);
    }

    private static <T> void refill(List<T> list, List<T> items, RecyclerView rv) {
        list.clear();
        // This replaces the contents and never merges them, so a reload shows exactly the latest
        // response; e.g. 3 old cards and 2 new ones leave 2.
        list.addAll(items);
        rv.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void requestDataFail() {
    }

    /** Opens the page a "more" entry names; an unknown type does nothing. */
    private void openPage(String type) {
        Fragment page;
        // String.valueOf turns a null type into "null", which falls to default instead of throwing
        // in the switch.
        switch (String.valueOf(type)) {
            case "setting":
                // navs is filled only in requestDataSuccess, after mineBean is set, so a "more"
                // tap always finds mineBean from the latest response.
                page = new MLSetUpFragment(mineBean.getMobile());
                break;
            case "message":
                page = new MLMessageFragment();
                break;
            case "small_account":
                page = new MLSmallAccountControlFragment();
                break;
            case "strategy":
                page = new MLStrategyFragment();
                break;
            case "hot_games":
                page = new MLHotGamesFragment();
                break;
            case "community":
                page = new MLCommunityFragment();
                break;
            default:
                return;
        }
        // This line is reached only for a known type, with page set by the matching case.
        MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(page);
    }

    private void jump(ServiceBean.JumpDTO entry) {
        // The type, path and value come straight from the server entry.
        JumpGameBoxUtil.jumpGameBox(mContext, entry.getType(), entry.getAndroidPath(), entry.getAndroidValue());
    }
}
