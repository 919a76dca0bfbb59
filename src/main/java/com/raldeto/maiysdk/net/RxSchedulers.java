/*
 * Provides a transformer that callers apply to a request Observable: it rewrites Retrofit HTTP
 * errors, runs the subscription on the io pool and delivers every callback on the main thread
 * through MAIN_THREAD.
 */
package com.raldeto.maiysdk.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.HttpException;
import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/** Requests run on the io threads and answer on Android's main thread. */
public class RxSchedulers {
    /**
     * Each task is posted to the main looper's queue, so tasks run on the UI thread in the order
     * they were posted.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    /** Also turns an HTTP error of the server into a ServerException. */
    public static <T> Observable.Transformer<T, T> io_main() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable
                        .onErrorResumeNext(new Func1<Throwable, Observable<T>>() {
                            @Override
                            public Observable<T> call(Throwable e) {
                                if (e instanceof HttpException) {
                                    // A 500 response, for example, becomes 服务器异常（500）; any other
                                    // error passes through unchanged.
                                    return Observable.error(new ServerException("服务器异常（" + ((HttpException) e).code() + "）"));
                                }
                                return Observable.error(e);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(MAIN_THREAD);
            }
        };
    }
}
