/*
 * Base of fragment pages that load at once. onCreateView makes and attaches the presenter, builds
 * the view through instantiateView, then calls initView, so initView can use both mPresenter and
 * the views. The page is registered with EventSubscribers from onCreate to onDestroy, and its
 * presenter's pending requests are cancelled on destroy.
 */
package com.raldeto.maiysdk.net;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the SDK's pages that load at once: the presenter is made and attached before initView.
 */
public abstract class BasesNoFragment<P extends BasePresenter> extends Fragment {
    protected Context mContext;
    protected P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventSubscribers.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Made before the view so both abstract methods may use it; null when the subclass names
        // no presenter type.
        mPresenter = BasePresenter.create(mContext, this);
        View view = instantiateView(inflater, container, savedInstanceState);
        // Runs on every view creation, so a recreated view loads its data again.
        initView();
        return view;
    }

    protected abstract View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView();

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventSubscribers.unregister(this);
        // Null when the page named no presenter type.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
