package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

/**
 * The 我的 tab: the logged-in player for now.
 */
public class MLMainMineFragment extends Fragment {
    private TextView tv_userName;

    public MLMainMineFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_main_mine"), container, false);
        tv_userName = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_userName"));
        requestData();
        return rootView;
    }

    /** Shows the player again; the panel calls it each time the tab is reopened. */
    public void requestData() {
        if (tv_userName != null && getActivity() != null) {
            tv_userName.setText("账号：" + DataUtil.getUserName(getActivity()));
        }
    }
}
