/*
 * Hosts three child pages under one header of three text tabs and switches between them inside the
 * fl_frame container through the child fragment manager. Each click goes through checkNav, which
 * skips the tab already selected, restyles all tabs, calls setTabSelection and hands an event code
 * for the chosen tab to UploadEventUtil. setTabSelection first hides every child created so far
 * with hideFragments, then adds the chosen page on first use or shows the existing one, so a page
 * keeps its state between switches. The transaction field is shared by both methods, which is why
 * hiding must happen before the new transaction is begun.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;

import java.util.ArrayList;
import java.util.List;

public class MLMainActivityAndOpenServerFragment extends Fragment implements View.OnClickListener {

    FragmentManager childFragmentManager;
    /**
     * Reassigned by hideFragments for every page it hides and then by setTabSelection, so it only
     * ever refers to the latest transaction begun.
     */
    FragmentTransaction transaction;
    MLMainActivityFragment mlMainActivityFragment;
    MLChangeGameRuleFragment mlChangeGameRuleFragment;
    MLAccountTranFagment mlAccountTranFragment;

    private View rootView;
    private TextView tv_activity;
    private TextView tv_openService;
    private TextView tv_hot;

    /**
     * Holds each child page once, in the order it was last selected; setTabSelection moves a
     * reselected page to the end by removing and re-adding it, and hideFragments hides everything
     * listed here.
     */
    List<Fragment> mListFragment = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call, but the views are looked up and listeners
        // set again on every call, against the same cached view.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_main_coupon"), container, false);
        }
        initView();
        initEvent();
        return rootView;
    }

    private void initView() {
        tv_activity = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_activity"));
        tv_openService = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_openService"));
        tv_hot = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_hot"));

        childFragmentManager = getChildFragmentManager();

        // Because index starts at -1 the first call always selects tab 0; on a later onCreateView
        // it changes nothing if tab 0 is still the selected tab.
        checkNav(0);
    }

    private void initEvent() {
        tv_activity.setOnClickListener(this);
        tv_openService.setOnClickListener(this);
        tv_hot.setOnClickListener(this);
    }

    /**
     * Tab selected last; -1 means none, so the guard in checkNav never skips the first selection.
     */
    int index = -1;

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。
     */
    public void setTabSelection(int index) {
        // 开启一个Fragment事务
        hideFragments();
        // Begun only after hideFragments returns: hideFragments overwrites the transaction field
        // with its own committed transactions, so beginning first would leave add or show on an
        // already committed transaction.
        transaction = childFragmentManager.beginTransaction();
        // 设置tab选中状态
        switch (index) {
            // Indexes 0, 1 and 2 match the tabs in onClick; any other value only hides the pages
            // and commits an empty transaction.
            case 0:
                if (mlMainActivityFragment == null) {
                    // 如果mlMainActivityFragment为空，则创建一个并添加到界面上
                    mlMainActivityFragment = new MLMainActivityFragment();
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), mlMainActivityFragment);
                    mListFragment.add(mlMainActivityFragment);
                } else {
                    transaction.show(mlMainActivityFragment);
                    // Removing before adding keeps the page listed once while moving it to the
                    // end.
                    mListFragment.remove(mlMainActivityFragment);
                    mListFragment.add(mlMainActivityFragment);
                }
                break;
            case 1:
                if (mlChangeGameRuleFragment == null) {
                    // 如果mlChangeGameRuleFragment为空，则创建一个并添加到界面上
                    mlChangeGameRuleFragment = new MLChangeGameRuleFragment();
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), mlChangeGameRuleFragment);
                    mListFragment.add(mlChangeGameRuleFragment);
                } else {
                    transaction.show(mlChangeGameRuleFragment);
                    mListFragment.remove(mlChangeGameRuleFragment);
                    mListFragment.add(mlChangeGameRuleFragment);
                }
                break;
            case 2:
                if (mlAccountTranFragment == null) {
                    // 如果mlAccountTranFragment为空，则创建一个并添加到界面上
                    mlAccountTranFragment = new MLAccountTranFagment();
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), mlAccountTranFragment);
                    mListFragment.add(mlAccountTranFragment);
                } else {
                    transaction.show(mlAccountTranFragment);
                    mListFragment.remove(mlAccountTranFragment);
                    mListFragment.add(mlAccountTranFragment);
                }
                break;

        }
        transaction.commit();
    }

    private void checkNav(int index) {
        // Selecting the current tab again does nothing: no restyle, no page switch and no event.
        if (this.index != index) {
            this.index = index;
            // Every tab is first reset to the plain style, colour ml_mine_text_02, default
            // typeface and 15 sp, and only the chosen one is restyled below with ml_mine_text_01,
            // bold and 16 sp.
            tv_activity.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_02")));
            tv_openService.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_02")));
            tv_hot.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_02")));
            tv_activity.setTypeface(Typeface.DEFAULT);
            tv_openService.setTypeface(Typeface.DEFAULT);
            tv_hot.setTypeface(Typeface.DEFAULT);

            tv_activity.setTextSize(15);
            tv_openService.setTextSize(15);
            tv_hot.setTextSize(15);

            // The page switch happens before the event code is sent and the tab is highlighted.
            setTabSelection(index);
            if (this.index == 0) {
                UploadEventUtil.getInstance(getActivity()).createEvents("E-2-1");
                tv_activity.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_01")));
                tv_activity.setTypeface(Typeface.DEFAULT_BOLD);
                tv_activity.setTextSize(16);
            } else if (this.index == 1) {
                UploadEventUtil.getInstance(getActivity()).createEvents("E-3-1");
                tv_openService.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_01")));
                tv_openService.setTypeface(Typeface.DEFAULT_BOLD);
                tv_openService.setTextSize(16);
            } else if (this.index == 2) {
                UploadEventUtil.getInstance(getActivity()).createEvents("B-22");
                tv_hot.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_01")));
                tv_hot.setTypeface(Typeface.DEFAULT_BOLD);
                tv_hot.setTextSize(16);
            }
        }
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     */
    public void hideFragments() {
        //隐藏现在的fragment
        for (Fragment fragment : mListFragment) {
            // Each page is hidden in its own transaction, committed right away; the loop leaves
            // the field pointing at the last of them, or unchanged when the list is empty.
            transaction = childFragmentManager.beginTransaction();
            transaction.hide(fragment).commit();
        }

    }

    @Override
    public void onClick(View v) {
        // Tab views are matched by id; clicks on any other view are ignored.
        if (tv_activity.getId() == v.getId()) {
            checkNav(0);
        } else if (tv_openService.getId() == v.getId()) {
            checkNav(1);
        } else if (tv_hot.getId() == v.getId()) {
            checkNav(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    /**
     * Drops the view references and the page list when the fragment is destroyed; index and the
     * child page fields keep their values.
     */
    private void recycling() {
        rootView = null;
        tv_activity = null;
        tv_openService = null;
        tv_hot = null;
        mListFragment = null;
    }
}
