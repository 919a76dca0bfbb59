/*
 * Lists community entries in a vertical RecyclerView shown inside the SDK's drawer popup. Once the
 * views are set up, the presenter is asked for the list. Its success callback builds the adapter,
 * and tapping an item pushes a new MLGameCommunityFragment onto the drawer. The back icon pops the
 * drawer's top fragment. A failed load sets no adapter, so the list stays empty.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.CommunityBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesNoFragment;
import com.raldeto.maiysdk.ui.adapter.CommunityParentAdapter;
import com.raldeto.maiysdk.ui.contract.CommunityContract;
import com.raldeto.maiysdk.ui.presenter.CommunityPresenter;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.List;

public class MLCommunityFragment extends BasesNoFragment<CommunityPresenter> implements CommunityContract.View {
    private View rootView;
    RecyclerView rv;
    CommunityParentAdapter adapter;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews looks up children in rootView, so it depends on this inflation having already
        // happened.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_community"), container, false);
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        // The list is requested only after initViews has run, because the success callback writes
        // into rv.
        mPresenter.getCommunity(true);
    }

    private void initViews() {
        rv = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv"));
        rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            }
        });
    }

    private void initList(List<CommunityBean> beanList) {
        // Each successful load creates a new layout manager and adapter, replacing any from an
        // earlier load.
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        adapter = new CommunityParentAdapter(mContext, beanList, new OnCallBackListener() {
            @Override
            public void callBack(Object obj) {
                CommunityBean.ItemsBean bean = (CommunityBean.ItemsBean) obj;
                // Every tap pushes a fresh fragment instance onto the drawer, so repeated taps
                // stack several copies.
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLGameCommunityFragment());
            }
        });
        rv.setAdapter(adapter);
    }

    @Override
    public void getCommunitySuccess(List<CommunityBean> beanList) {
        initList(beanList);
    }

    @Override
    public void getCommunityFail() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }
    /**
     * Drops the view and adapter references when the fragment is destroyed, so they are not held
     * after teardown.
     */
    private void recycling(){
        rootView = null;
        rv = null;
        adapter = null;
    }
}
