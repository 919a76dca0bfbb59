package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

/**
 * Details of one entry (strategy, activity, news) given by its type and id: title and back for now.
 */
public class MLActivityDetailsFragment extends Fragment {
    private int index;
    private String type;
    private String id;

    public MLActivityDetailsFragment(int index, String type, String id) {
        this.index = index;
        this.type = type;
        this.id = id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_activity_details"), container, false);
        rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back")).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            }
        });
        return rootView;
    }
}
