package com.raldeto.maiysdk.net;

import android.content.Context;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the presenters: holds the page (the contract's View) that its requests answer.
 */
public abstract class BasePresenter<V> {
    protected Context mContext;
    protected V mView;
    private final CompositeSubscription requests = new CompositeSubscription();

    public void attachView(Context context, V view) {
        mContext = context;
        mView = view;
    }

    /** Keeps a request so that its answer is dropped once the page is gone. */
    protected void add(Subscription request) {
        requests.add(request);
    }

    /** The page is destroyed: answers still on their way no longer reach it. */
    public void detachView() {
        requests.unsubscribe();
    }

    /**
     * The presenter that a page names as its base class's type argument, attached to the page;
     * null when the page names none.
     */
    @SuppressWarnings("unchecked")
    static <P extends BasePresenter> P create(Context context, Object page) {
        Type type = page.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        try {
            P presenter = ((Class<P>) ((ParameterizedType) type).getActualTypeArguments()[0]).newInstance();
            presenter.attachView(context, page);
            return presenter;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
