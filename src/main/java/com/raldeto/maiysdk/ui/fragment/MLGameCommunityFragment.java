/*
 * Hosts the community page: a horizontal strip of three tabs, each backed by a
 * MLGameCommunityChildFragment, plus publish and back buttons. The tab adapter reports the tapped
 * position to setTabSelection. setTabSelection hides every child created so far, then either adds
 * the selected child to the fl container on its first visit or shows the existing one. Children
 * are made lazily and kept, so returning to a tab brings back the same instance with its loaded
 * list. initView selects position 0 so the first tab is open on entry.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MLMainActivityPopManager;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.ui.adapter.CommunityTabAdapter;
import com.raldeto.maiysdk.ui.dialog.JumpGameBoxPublishDialog;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 属性:社区页面
 */
public class MLGameCommunityFragment extends BasesFragment implements View.OnClickListener {
    private View rootView;

    RecyclerView rv_tab;
    RelativeLayout rl_community_publish;
    ImageView img_back;
    CommunityTabAdapter adapterTab;

    FragmentTransaction transaction;
    /**
     * Every child added so far, in the order first opened; hideFragments walks it before each
     * selection.
     */
    List<Fragment> mListFragment = new ArrayList<>();
    MLGameCommunityChildFragment allFragment;
    MLGameCommunityChildFragment commentFragment;
    MLGameCommunityChildFragment strategyFragment;
    MLGameCommunityChildFragment answersFragment;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_game_community"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initEvnet();
        initTab();
        setTabSelection(0);
    }

    private void initViews() {
        rv_tab = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_tab"));
        rl_community_publish = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_community_publish"));
        img_back = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        // Back shows only on the page pushed onto the panel, not as the 社区 tab's sub-tab.
        if (getParentFragment() instanceof MLMainActivityPopManager) {
            img_back.setVisibility(View.VISIBLE);
        }
    }

    private void initEvnet() {
        rl_community_publish.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    private void initTab() {
        // Positions map to child kinds out of numeric order: position 0 (攻略) is kind 2, position 1
        // (评论) is kind 1 and position 2 (问答) is kind 3, matching the cases in setTabSelection.
        List<String> strings = new ArrayList<>();
        strings.add("攻略");
        strings.add("评论");
        strings.add("问答");
        LinearLayoutManager layoutManagerTab = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        rv_tab.setLayoutManager(layoutManagerTab);
        adapterTab = new CommunityTabAdapter(mContext, strings, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // The tab adapter passes the tapped position as an Integer, unboxed here.
                int position = (int) object;
                setTabSelection(position);
            }
        });
        rv_tab.setAdapter(adapterTab);
    }

    public void setTabSelection(int index) {
        // 每次选中之前先清楚掉上次的选中状态
        hideFragments();
        // hideFragments reassigns the shared transaction field, so this transaction must begin
        // only after it returns; begun earlier, it would be replaced and never committed.
        transaction = getChildFragmentManager().beginTransaction();
        switch (index) {
            case 0:
                // On a first visit the child is created with its kind, added to fl and recorded
                // for hiding; later visits only show the instance already added.
                if (strategyFragment == null) {
                    strategyFragment = new MLGameCommunityChildFragment(2);
                    transaction.add(ResourceUtil.getId(mContext, "fl"), strategyFragment);
                    mListFragment.add(strategyFragment);
                } else {
                    transaction.show(strategyFragment);
                }
                break;
            case 1:
                if (commentFragment == null) {
                    commentFragment = new MLGameCommunityChildFragment(1);
                    transaction.add(ResourceUtil.getId(mContext, "fl"), commentFragment);
                    mListFragment.add(commentFragment);
                } else {
                    transaction.show(commentFragment);
                }
                break;
            case 2:
                if (answersFragment == null) {
                    answersFragment = new MLGameCommunityChildFragment(3);
                    transaction.add(ResourceUtil.getId(mContext, "fl"), answersFragment);
                    mListFragment.add(answersFragment);
                } else {
                    transaction.show(answersFragment);
                }
                break;
            // An index outside 0 to 2 leaves every child hidden and commits an empty transaction.
            default:
                break;
        }
        transaction.commit();
    }

    private void hideFragments() {
        for (Fragment fragment : mListFragment) {
            // Each hide runs in its own transaction, committed at once, before the selection
            // transaction starts.
            transaction = getChildFragmentManager().beginTransaction();
            transaction.hide(fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (rl_community_publish.getId() == v.getId()) {
            new JumpGameBoxPublishDialog(mContext).show();
        } else if (img_back.getId() == v.getId()) {
            // Back asks the SDK manager's drawer panel to remove its last fragment.
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    /**
     * Clears views, adapter, transaction and children after destruction; mListFragment becomes
     * null too, so setTabSelection must not run afterwards.
     */
    private void recycling() {
        rootView = null;
        rv_tab = null;
        img_back = null;
        adapterTab = null;
        transaction = null;
        mListFragment = null;
        allFragment = null;
        commentFragment = null;
        strategyFragment = null;
        answersFragment = null;
    }
}
