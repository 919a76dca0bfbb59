/*
 * Takes a title and content in the constructor and sets them on two text views in onCreateView.
 * When back is tapped, it pops itself off the drawer with removeLastFragment.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

/**
 * A text message: its title and content, with back.
 */
public class MLMessageTextFragment extends Fragment {
    private String title;
    private String content;

    /**
     * Both values are held only until onCreateView puts them on screen; a null value shows as
     * empty text in a TextView.
     */
    public MLMessageTextFragment(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_message_text"), container, false);
        TextView tv_msgTitle = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_msgTitle"));
        TextView tv_content = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_content"));
        tv_msgTitle.setText(title);
        tv_content.setText(content);
        rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back")).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // This removes the drawer's last fragment, which is this page when it was opened
                // on top.
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            }
        });
        return rootView;
    }
}
