/*
 * Builds the welfare tab from three MLWelfarePresenter requests: the gift list, the activity
 * welfare and the recommended games. initView finds the section containers, gives each
 * RecyclerView its own adapter and then sends the requests. Each success callback hands its rows
 * to the adapter and shows or hides the section. The lists groups, gifts, actives and recommends
 * are shared: success callbacks replace them, and click callbacks index them by the position the
 * adapter passes. A gift click either claims the gift through the presenter or copies its existing
 * code, and receiveGiftSuccess updates the claimed row in place.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.ActiveWelfareBean;
import com.raldeto.maiysdk.bean.GiftBean;
import com.raldeto.maiysdk.bean.RecommendedGamesBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.ui.adapter.MLActiveWelfareAdapter;
import com.raldeto.maiysdk.ui.adapter.MLGiftAdapter;
import com.raldeto.maiysdk.ui.adapter.MLGiftSignRecordAdapter;
import com.raldeto.maiysdk.ui.adapter.MLGiftTypeAdapter;
import com.raldeto.maiysdk.ui.adapter.MLRecommendedAdapter;
import com.raldeto.maiysdk.ui.contract.MLWelfareContract;
import com.raldeto.maiysdk.ui.presenter.MLWelfarePresenter;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The 福利 tab: the sign-in gifts, the gifts by type (claim, copy the code), the activity welfare
 * entries and the recommended games. Each section shows once the server has answered with rows.
 */
public class MLWelfareFragment extends BasesFragment<MLWelfarePresenter> implements MLWelfareContract.View {

    /**
     * Section containers; show hides each one whenever its rows are null or empty.
     */
    private View ll_sign, ll_gift, ll_active, ll_recommended;
    /**
     * Shown only while the current gift list is empty.
     */
    private TextView tv_noGift;
    MLGiftSignRecordAdapter signAdapter;
    MLGiftTypeAdapter typeAdapter;
    MLGiftAdapter giftAdapter;
    MLActiveWelfareAdapter activeAdapter;
    MLRecommendedAdapter recommendedAdapter;
    // The click callbacks index these lists, so each is the list last given to its adapter.
    List<GiftBean.GroupDTO> groups = new ArrayList<>();
    List<GiftBean.ListDTO> gifts = new ArrayList<>();
    List<ActiveWelfareBean> actives = new ArrayList<>();
    List<RecommendedGamesBean.ListDTO> recommends = new ArrayList<>();

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_welfare"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        ll_sign = find("ll_sign");
        ll_gift = find("ll_gift");
        ll_active = find("ll_active");
        ll_recommended = find("ll_recommended");
        // The generic find infers TextView from the field's type.
        tv_noGift = find("tv_noGift");
        initLists();
        // The first gift request passes an empty group id and true; a type click later passes a
        // group id and false.
        mPresenter.getGiftList("", true);
        mPresenter.getActiveWelfare();
        mPresenter.getRecommendedGames();
    }

    /**
     * Resolves the id by name through ResourceUtil and searches rootView, so it works only after
     * instantiateView has set rootView.
     */
    private <T extends View> T find(String id) {
        return rootView.findViewById(ResourceUtil.getId(mContext, id));
    }

    private void initLists() {
        // Starts with an empty list. Its click ignores the passed object and opens the game-box
        // sign page with this game's id.
        signAdapter = new MLGiftSignRecordAdapter(mContext, new ArrayList<>(), new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("gameId", DeviceUtil.getGameId(mContext));
                JumpGameBoxUtil.jumpGameBox(mContext, JumpGameBoxUtil.KEY.GAME_SIGN, JumpGameBoxUtil.PATH.GAME_SIGN, params);
            }
        });
        // Sign gifts are laid out 7 to a row.
        setList("rv_sign", new GridLayoutManager(mContext, 7), signAdapter);

        typeAdapter = new MLGiftTypeAdapter(mContext, groups, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // The position, passed as an Object, is cast to int to index groups. The request's
                // answer then replaces gifts through getGiftListSuccess.
                mPresenter.getGiftList(groups.get((int) object).getId(), false);
            }
        });
        setList("rv_giftType", new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false), typeAdapter);

        // Takes two callbacks: the first claims a gift or copies its code, and the second shows
        // the gift's content in a popup.
        giftAdapter = new MLGiftAdapter(mContext, gifts, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                GiftBean.ListDTO gift = gifts.get((int) object);
                // An empty gift key sends a claim request for that gift id; otherwise the existing
                // key is copied.
                if (StringUtil.isEmpty(gift.getGiftKey())) {
                    mPresenter.receiveGift(gift.getId());
                } else {
                    StringUtil.copyContents(mContext, gift.getGiftKey(), "礼包码已复制");
                }
            }
        }, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                GiftBean.ListDTO gift = gifts.get((int) object);
                DialogUtil.giftContentPop(getActivity(), gift.getName(), gift.getContent());
            }
        });
        setList("rv_gift", new LinearLayoutManager(mContext), giftAdapter);

        activeAdapter = new MLActiveWelfareAdapter(mContext, actives, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                ActiveWelfareBean bean = actives.get((int) object);
                // Each activity entry carries its own type, path and value, which decide where the
                // jump goes.
                JumpGameBoxUtil.jumpGameBox(mContext, bean.getType(), bean.getAndroidPath(), bean.getAndroidValue());
            }
        });
        setList("rv_active", new LinearLayoutManager(mContext), activeAdapter);

        recommendedAdapter = new MLRecommendedAdapter(mContext, recommends, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // This adapter passes a ClickBean with a position and a type. Type 0 opens the
                // game's details. Any other type opens that item's comment details in the game's
                // community, with circles_type set to game.
                MLRecommendedAdapter.ClickBean click = (MLRecommendedAdapter.ClickBean) object;
                RecommendedGamesBean.ListDTO item = recommends.get(click.getPos());
                HashMap<String, Object> params = new HashMap<>();
                if (click.getType() == 0) {
                    params.put("gameId", item.getGameId());
                    params.put("gameName", item.getGamename());
                    JumpGameBoxUtil.jumpGameBox(mContext, JumpGameBoxUtil.KEY.GAME_DETAILS, JumpGameBoxUtil.PATH.GAME_DETAILS, params);
                } else {
                    params.put("titleType", item.getTagid());
                    params.put("id", item.getId());
                    params.put("communityId", item.getGameId());
                    params.put("circles_type", "game");
                    JumpGameBoxUtil.jumpGameBox(mContext, JumpGameBoxUtil.KEY.COMMENT_DETAILS, JumpGameBoxUtil.PATH.COMMENT_DETAILS, params);
                }
            }
        });
        setList("rv_recommended", new LinearLayoutManager(mContext), recommendedAdapter);
    }

    /**
     * Attaches a layout manager and an adapter to the RecyclerView found by resource name.
     */
    private void setList(String id, RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = find(id);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
    }

    /**
     * Null and empty lists both hide the view.
     */
    private static void show(View view, List<?> rows) {
        view.setVisibility(rows != null && !rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getGiftListSuccess(GiftBean bean) {
        // The sign rows are handed straight to the adapter and kept in no field, because the sign
        // click never indexes them.
        signAdapter.update(bean.getSignGift());
        show(ll_sign, bean.getSignGift());
        // groups is replaced before the adapter update, so later type clicks index the list the
        // adapter now shows.
        groups = bean.getGroup();
        typeAdapter.update(groups);
        show(ll_gift, groups);
        // gifts is replaced the same way, keeping the claim and content clicks aligned with the
        // shown rows.
        gifts = bean.getList();
        giftAdapter.update(gifts);
        tv_noGift.setVisibility(gifts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void receiveGiftSuccess(GiftBean.ListDTO gift) {
        // The row of that gift, if its type is still shown, takes the claimed gift with its code.
        for (int i = 0; i < gifts.size(); i++) {
            if (gifts.get(i).getId().equals(gift.getId())) {
                gifts.set(i, gift);
                // Only the matching row is rebound, and every row with that id is updated.
                giftAdapter.notifyItemChanged(i);
            }
        }
        // The returned key is copied whether or not a shown row matched.
        StringUtil.copyContents(mContext, gift.getGiftKey(), "领取成功，礼包码已复制");
    }

    @Override
    public void getActiveWelfareSuccess(List<ActiveWelfareBean> list) {
        // Replaced before the update, so a click's position indexes the list the adapter shows.
        actives = list;
        activeAdapter.update(actives);
        show(ll_active, actives);
    }

    @Override
    public void getRecommendedGamesSuccess(RecommendedGamesBean bean) {
        // Replaced before the update for the same reason: the click reads recommends by the
        // position in the ClickBean.
        recommends = bean.getList();
        recommendedAdapter.update(recommends);
        show(ll_recommended, recommends);
    }
}
