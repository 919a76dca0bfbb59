/*
 * Switches between a recommended-community page and a team-chat page inside the fl_frame
 * container, using the same hide-then-add-or-show scheme as the other tab host here. Tab index 0
 * is the recommended page and index 1 the chat page, so the chat tab is tested first in onClick
 * but maps to 1. The chat tab and a setup icon are shown only when DataUtil.ischat() is true; the
 * icon is also toggled by string events posted on the EventBus. Tapping the icon opens a dialog on
 * the chat page, which receives the same icon in its constructor.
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
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MLMainCommunicationFragment extends Fragment implements View.OnClickListener {
    FragmentManager childFragmentManager;
    FragmentTransaction transaction;
    MLGameCommunityFragment mlCommunityFragment;
    MLChatTeamFragment mlChatTeamFragment;

    private View rootView;
    private TextView tv_chat;
    private TextView tv_recommended;
    /**
     * Setup icon; checkNav makes it GONE on tab 0 and VISIBLE on tab 1, and it also follows the
     * Ingroupchat and Notingroupchat events.
     */
    ImageView tv_setup;

    List<Fragment> mListFragment = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_main_communication"), container, false);
        }
        initView();
        initEvent();
        return rootView;
    }

    private void initView() {
        // Runs on every onCreateView, because initView is not guarded by the rootView check; the
        // page registers on the EventBus only the first time and leaves it in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tv_chat = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_chat"));
        tv_recommended = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_recommended"));
        tv_setup = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_setup"));

        childFragmentManager = getChildFragmentManager();

        // Runs before the chat check below, so the recommended page is the starting tab whether or
        // not chat is enabled.
        checkNav(0);
        // When chat is enabled, WebView cookies and web storage are wiped each time the view is
        // created; removeAllCookies is given no callback, and flush writes the cookie store out.
        if (DataUtil.ischat()) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            WebStorage.getInstance().deleteAllData();
            tv_chat.setVisibility(View.VISIBLE);
        } else {
            // Without chat both the tab and its setup icon are hidden, leaving no way to reach tab
            // 1 from this header.
            tv_chat.setVisibility(View.GONE);
            tv_setup.setVisibility(View.GONE);
        }

    }

    /**
     * EventBus delivers posted String events to this method on the main thread while the fragment
     * is registered; strings other than these two are ignored.
     */
    public void onEventMainThread(String event) {
        if ("Ingroupchat".equals(event)) {
            tv_setup.setVisibility(View.VISIBLE);
        }
        if ("Notingroupchat".equals(event)) {
            tv_setup.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        tv_chat.setOnClickListener(this);
        tv_recommended.setOnClickListener(this);
        tv_setup.setOnClickListener(this);
    }

    int index = -1;

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。
     */
    public void setTabSelection(int index) {
        // 开启一个Fragment事务
        hideFragments();
        // Begun after hideFragments, which overwrites this shared field with its own already
        // committed transactions.
        transaction = childFragmentManager.beginTransaction();
        // 设置tab选中状态
        switch (index) {
            case 0:
                if (mlCommunityFragment == null) {
                    // 如果mlCommunityFragment为空，则创建一个并添加到界面上
                    mlCommunityFragment = new MLGameCommunityFragment();
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), mlCommunityFragment);
                    mListFragment.add(mlCommunityFragment);
                } else {
                    transaction.show(mlCommunityFragment);
                    mListFragment.remove(mlCommunityFragment);
                    mListFragment.add(mlCommunityFragment);
                }
                break;
            case 1:
                if (mlChatTeamFragment == null) {
                    // 如果mlChatTeamFragment为空，则创建一个并添加到界面上
                    mlChatTeamFragment = new MLChatTeamFragment(tv_setup);
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), mlChatTeamFragment);
                    mListFragment.add(mlChatTeamFragment);
                } else {
                    transaction.show(mlChatTeamFragment);
                    mListFragment.remove(mlChatTeamFragment);
                    mListFragment.add(mlChatTeamFragment);
                }
                break;
        }
        transaction.commit();
    }

    private void checkNav(int index) {
        // Re-selecting the current tab is skipped; the first call passes because index starts at
        // -1.
        if (this.index != index) {
            this.index = index;
            tv_chat.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_02")));
            tv_recommended.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_02")));
            // The setup icon is hidden along with the tab reset and shown again only when tab 1 is
            // chosen.
            tv_setup.setVisibility(View.GONE);
            tv_chat.setTypeface(Typeface.DEFAULT);
            tv_recommended.setTypeface(Typeface.DEFAULT);

            tv_chat.setTextSize(15);
            tv_recommended.setTextSize(15);

            setTabSelection(index);
            if (this.index == 0) {
                tv_setup.setVisibility(View.GONE);
                UploadEventUtil.getInstance(getActivity()).createEvents("D-2-1");
                tv_recommended.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_01")));
                tv_recommended.setTypeface(Typeface.DEFAULT_BOLD);
                tv_recommended.setTextSize(16);
            } else if (this.index == 1) {
                // Shown here only after setTabSelection(1) has created mlChatTeamFragment, which
                // the setup click in onClick calls into.
                tv_setup.setVisibility(View.VISIBLE);
                UploadEventUtil.getInstance(getActivity()).createEvents("D-1-1");
                tv_chat.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_01")));
                tv_chat.setTypeface(Typeface.DEFAULT_BOLD);
                tv_chat.setTextSize(16);
            }
        }
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     */
    public void hideFragments() {
        //隐藏现在的fragment
        for (Fragment fragment : mListFragment) {
            transaction = childFragmentManager.beginTransaction();
            transaction.hide(fragment).commit();
        }

    }

    @Override
    public void onClick(View v) {
        // The chat tab selects index 1 and the recommended tab index 0, matching the cases in
        // setTabSelection.
        if (tv_chat.getId() == v.getId()) {
            checkNav(1);
        } else if (tv_recommended.getId() == v.getId()) {
            checkNav(0);
        } else if (tv_setup.getId() == v.getId()) {
            mlChatTeamFragment.showTypeDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so later String events no longer reach this destroyed fragment.
        EventBus.getDefault().unregister(this);
        recycling();
    }

    /**
     * Clears the views and the page list; tv_setup, the child pages and index keep their
     * references.
     */
    private void recycling() {
        rootView = null;
        tv_chat = null;
        tv_recommended = null;
        mListFragment = null;
    }
}
