/*
 * Loads grouped activities through DataRequestUtil.getGameActivityList into a
 * GameActivityParentAdapter. A child tap opens MLActivityDetailsFragment on the drawer's fragment
 * stack.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.GetGameActivityListInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.ui.adapter.GameActivityParentAdapter;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.ExpandListView;

/**
 * The 返利 tab's 活动 page: the game's activities in groups; a tap opens the activity's details.
 */
public class MLMainActivityFragment extends Fragment {
    /**
     * This is kept as a field so the tap callback, which is built before the adapter is assigned,
     * can reach adapter.mDatas when it later runs.
     */
    private GameActivityParentAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_main_activity"), container, false);
        ExpandListView lv = rootView.findViewById(ResourceUtil.getId(getActivity(), "lv"));
        final View tv_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_noData"));
        adapter = new GameActivityParentAdapter(getActivity(), new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                GameActivityParentAdapter.CallbackPosBean pos = (GameActivityParentAdapter.CallbackPosBean) object;
                // The callback carries a parent and a child position: parent picks the group in
                // mDatas, and child picks the entry in that group's child list. For example, (1,
                // 0) is the first activity of the second group.
                GetGameActivityListInfo.ListBean.ChildBean child = adapter.mDatas.get(pos.getParentPos()).getChild().get(pos.getChildPos());
                // "4": an activity, as the group chat's activity link opens it
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLActivityDetailsFragment(0, "4", child.getId()));
            }
        });
        lv.setAdapter(adapter);
        DataRequestUtil.getInstance(getActivity()).getGameActivityList(new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                GetGameActivityListInfo info = (GetGameActivityListInfo) object;
                // The adapter is cleared before adding, so a repeat response replaces the groups;
                // a null list leaves the list empty.
                adapter.clearData();
                if (info.getList() != null) {
                    adapter.addData(info.getList());
                }
                // A getCount() of zero after the refill shows the no-data text.
                tv_noData.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        return rootView;
    }
}
