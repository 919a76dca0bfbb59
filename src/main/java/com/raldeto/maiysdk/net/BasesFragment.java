/*
 * Base of lazily loaded fragment pages. onCreateView makes the presenter, builds the view and
 * tries lazyLoad, and onHiddenChanged tries again on each visibility change; initView runs only
 * once, the first time the page is both prepared and visible. The page is registered with
 * EventSubscribers from onCreate to onDestroy, and it detaches its presenter on destroy.
 */
package com.raldeto.maiysdk.net;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the SDK's pages that load when first seen: initView runs once the page is prepared
 * (its view made) and visible. The presenter is made and attached before that.
 */
public abstract class BasesFragment<P extends BasePresenter> extends Fragment {
    protected View rootView;
    protected Context mContext;
    protected P mPresenter;
    /**
     * Never set in this class, so a subclass must set it true or initView never runs.
     */
    protected boolean isPrepared;
    /**
     * Starts false and is set only by onHiddenChanged, where a call with false marks the page
     * visible.
     */
    protected boolean isVisible;
    /**
     * Cleared before initView, so a lazyLoad triggered from inside initView cannot run it again.
     */
    protected boolean isFirstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventSubscribers.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Made before the view, so instantiateView and initView may use it; null when the subclass
        // names no presenter type.
        mPresenter = BasePresenter.create(mContext, this);
        View view = instantiateView(inflater, container, savedInstanceState);
        // Tried here as well, so a page already prepared and visible at view creation loads
        // without waiting for onHiddenChanged.
        lazyLoad();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = !hidden;
        lazyLoad();
    }

    private void lazyLoad() {
        if (isPrepared && isVisible && isFirstLoad) {
            isFirstLoad = false;
            initView();
        }
    }

    protected abstract View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView();

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventSubscribers.unregister(this);
        // The presenter is null for a page that names no type argument, hence the check.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
