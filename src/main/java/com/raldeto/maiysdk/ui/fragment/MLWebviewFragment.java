/*
 * Shows one URL in a WebView under a given title inside the SDK drawer. The constructor stores the
 * url and the title. onCreateView inflates the layout, sets the title, loads the URL and makes
 * back remove this fragment from the drawer.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

/**
 * A web page (the user agreement, the privacy policy) under its title, with back.
 */
public class MLWebviewFragment extends Fragment {
    /**
     * Set only by the constructor; nothing reads it until onCreateView loads it.
     */
    private String url;
    private String title;

    public MLWebviewFragment(String url, String title) {
        this.url = url;
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_webview"), container, false);
        TextView tv_title = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        WebView wv = rootView.findViewById(ResourceUtil.getId(getActivity(), "wv"));
        tv_title.setText(title);
        // Links open in this page, not in a browser.
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl(url);
        rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back")).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Closes the page by removing the drawer's top fragment.
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            }
        });
        return rootView;
    }
}
