/*
 * Base of the presenters. A page attaches itself; request composes a call with
 * RxSchedulers.io_main, wraps the reply in an RxSubscriber and files the subscription; detachView
 * cancels every pending subscription at once. The create factory reads the presenter class from
 * the page's generic superclass, instantiates it and attaches it, which is how BasesFragment and
 * BasesNoFragment obtain theirs. The context, the view and one CompositeSubscription are shared by
 * all requests.
 */
package com.raldeto.maiysdk.net;

import android.content.Context;
import android.widget.Toast;

import com.raldeto.maiysdk.util.StringUtil;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the presenters: holds the page (the contract's View) that its requests answer.
 */
public abstract class BasePresenter<V> {
    protected Context mContext;
    protected V mView;
    /**
     * Once detachView unsubscribes it, RxJava's CompositeSubscription unsubscribes anything added
     * afterwards, so a presenter is not reusable after detach.
     */
    private final CompositeSubscription requests = new CompositeSubscription();

    /**
     * Must run before request, since the subscriber and toasts use mContext; create calls it right
     * after instantiation.
     */
    public void attachView(Context context, V view) {
        mContext = context;
        mView = view;
    }

    /** Keeps a request so that its answer is dropped once the page is gone. */
    protected void add(Subscription request) {
        requests.add(request);
    }

    /**
     * Sends the request and hands its data to onData; a failure shows the server's message, then
     * runs onFail when there is one. isLoading shows the loading dialog.
     */
    protected <T> void request(Observable<BaseResponse<T>> call, boolean isLoading, final Action1<T> onData, final Action0 onFail) {
        // The subscription is filed before anything else, so detachView can drop its answer even
        // while it is in flight.
        add(call.compose(RxSchedulers.<BaseResponse<T>>io_main())
                .subscribe(new RxSubscriber<BaseResponse<T>>(mContext, isLoading) {
                    @Override
                    protected void _onNext(BaseResponse<T> response) {
                        // Data is passed on as it came and can be null when the reply carries
                        // none; onData must cope with that.
                        onData.call(response.getData());
                    }

                    @Override
                    protected void _onError(String message) {
                        // A null or empty message shows no toast, yet onFail still runs.
                        if (!StringUtil.isEmpty(message)) {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                        // onFail may be null, but onData is called unchecked and must be given.
                        if (onFail != null) {
                            onFail.call();
                        }
                    }
                }));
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
        // Only the page's direct superclass is read. For a page declared as extending
        // BasesFragment<MinePresenter>, this yields BasesFragment<MinePresenter>, and argument 0
        // is MinePresenter.
        Type type = page.getClass().getGenericSuperclass();
        // A raw superclass gives a plain Class, so no presenter is made and the caller's
        // mPresenter stays null.
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        try {
            // The first type argument must be a concrete class with a public no-argument
            // constructor. A type variable there fails the cast with a ClassCastException, which
            // the catch below does not take.
            P presenter = ((Class<P>) ((ParameterizedType) type).getActualTypeArguments()[0]).newInstance();
            presenter.attachView(context, page);
            return presenter;
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, so a page whose presenter cannot be
            // built fails at view creation instead of running without one.
            throw new IllegalStateException(e);
        }
    }
}
