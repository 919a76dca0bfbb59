/*
 * Shows one entry fetched through DataRequestUtil.getActivityDetails, using the type and id passed
 * to the constructor. The three text views are filled in the request callback, and back pops this
 * page off the drawer through removeLastFragment.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.ActivityDetailsInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

/**
 * Details of one entry given by its type (0 攻略, 4 活动, 5 资讯) and id: title, time and content
 * from the server, with back.
 */
public class MLActivityDetailsFragment extends Fragment {
    private String type;
    private String id;

    /**
     * type and id must be set here, because onCreateView sends them unchanged in the server
     * request.
     */
    public MLActivityDetailsFragment(int index, String type, String id) {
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
        final TextView tv_title = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        final TextView tv_time = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_time"));
        final TextView tv_content = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_content"));
        // The views are final locals so the callback can fill them; nothing is shown until it
        // runs.
        DataRequestUtil.getInstance(getActivity()).getActivityDetails(type, id, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                ActivityDetailsInfo info = (ActivityDetailsInfo) object;
                tv_title.setText(info.getTitle());
                tv_time.setText(info.getTime());
                // The content is rendered as HTML, so tags in it format the text. A null content
                // is turned into an empty string first, which shows a blank body.
                tv_content.setText(Html.fromHtml(info.getContent() == null ? "" : info.getContent()));
            }
        });
        return rootView;
    }
}
