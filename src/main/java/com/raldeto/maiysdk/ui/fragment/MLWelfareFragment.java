package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldeto.maiysdk.util.ResourceUtil;

/**
 * The 福利 tab: its label for now.
 */
public class MLWelfareFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_welfare"), container, false);
    }
}
