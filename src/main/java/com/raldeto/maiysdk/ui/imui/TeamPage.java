/*
 * Shared base for the group pages. Subclasses call page first in onCreateView; it inflates the
 * layout into rootView, sets the title and wires img_back to close. find, open and close then rely
 * on that rootView and on the drawer held by MaiySDKManager.
 */
package com.raldeto.maiysdk.ui.imui;

import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

/**
 * Base of the group pages: a layout with the title bar ml_team_title, whose img_back closes the page.
 */
abstract class TeamPage extends Fragment {
    /**
     * Null until page runs; find searches it, so find needs page to have run first.
     */
    View rootView;

    View page(LayoutInflater inflater, ViewGroup container, String layout, String title) {
        // Every layout passed here must contain tv_title and img_back, because both are looked up
        // right after inflating.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), layout), container, false);
        TextView tv_title = find("tv_title");
        tv_title.setText(title);
        find("img_back").setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                close();
            }
        });
        return rootView;
    }

    <V extends View> V find(String id) {
        return rootView.findViewById(ResourceUtil.getId(getActivity(), id));
    }

    /**
     * Pushes the given page onto the drawer above this one.
     */
    void open(Fragment page) {
        MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(page);
    }

    /**
     * Removes the drawer's top fragment, returning to the page below.
     */
    void close() {
        MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
    }
}
