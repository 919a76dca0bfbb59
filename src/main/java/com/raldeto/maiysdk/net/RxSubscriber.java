/*
 * Base subscriber for requests: onStart shows the loading dialog, then onNext or onError hides it.
 * A successful BaseResponse goes to _onNext; anything else goes to _onError as a text. Failed
 * responses reach the private onError(String) overload directly, while thrown errors first pass
 * the connectivity check, so only thrown errors can become the offline text.
 */
package com.raldeto.maiysdk.net;

import android.app.Activity;
import android.content.Context;

import com.raldeto.maiysdk.util.StringUtil;

import rx.Subscriber;

/**
 * Expects every emitted T to be a BaseResponse, since onNext casts it. Turns failed responses and
 * thrown errors into one _onError(String) callback and hides the loading dialog first when
 * showDialog is set.
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {
    private boolean netWorkErrorToast;
    private Context mContext;
    private String msg;
    private boolean showDialog;

    public void showDialog() {
        this.showDialog = true;
    }

    public void hideDialog() {
        this.showDialog = false;
    }

    /**
     * This constructor leaves msg null; the dialog then keeps its layout's own text, since
     * LoadingDialog sets text only for a non-empty msg.
     */
    public RxSubscriber(Context mContext, boolean showDialog, boolean netWorkErrorToast) {
        this.mContext = mContext;
        this.showDialog = showDialog;
        this.netWorkErrorToast = netWorkErrorToast;
    }

    /**
     * Shows the loading dialog by default.
     */
    public RxSubscriber(Context mContext) {
        this(mContext, "", true);
    }

    public RxSubscriber(Context mContext, boolean showDialog) {
        this(mContext, "", showDialog);
    }

    /**
     * netWorkErrorToast is always true here; the other short constructors pass an empty msg.
     */
    public RxSubscriber(Context mContext, String msg, boolean showDialog) {
        this.netWorkErrorToast = true;
        this.mContext = mContext;
        this.msg = msg;
        this.showDialog = showDialog;
    }

    public void onCompleted() {
        if (this.showDialog) LoadingDialog.cancelDialogForLoading();
    }

    /**
     * Subscriber.onStart runs on the thread that calls subscribe, before the request starts, so
     * the dialog is shown from the caller's thread.
     */
    public void onStart() {
        super.onStart();
        if (!this.showDialog) return;
        try {
            // A non-Activity context makes this cast throw; the exception is only logged, so the
            // request goes on without a dialog.
            LoadingDialog.showDialogForLoading((Activity) this.mContext, this.msg, false);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onNext(T t) {
        // Hidden before the response is checked, so the dialog is gone whichever callback follows;
        // the second cancel in onCompleted does nothing because the field is already cleared.
        if (this.showDialog) LoadingDialog.cancelDialogForLoading();
        BaseResponse baseResponse = (BaseResponse) t;
        if (!baseResponse.isSuccess()) {
            String msg = baseResponse.getMessage();
            // For code 1046 the code itself reaches _onError instead of the server message.
            if ("1046".equals(baseResponse.getCode())) {
                this.onErrors("1046");
            } else {
                this.onError(msg);
            }
        } else {
            this._onNext(t);
        }

    }

    protected abstract void _onNext(T t);

    public void onError(Throwable e) {

        if (this.showDialog) LoadingDialog.cancelDialogForLoading();

        // For a throwable without a message, _onError receives null.
        e.printStackTrace();
        // Connectivity is checked first, so while offline every error gives the fixed network text
        // instead of the exception's message.
        if (!NetWorkUtils.isNetConnected(this.mContext)) {
            this.onNetError("网络不给力哦！请检查您的网络");
        } else if (e instanceof ServerException) {
            this.onError(e.getMessage());
        } else {
            this.onError(e.getMessage());
        }

    }

    /**
     * Also called from onNext for a failed response, which skips the network check in
     * onError(Throwable).
     */
    private void onError(String errMssg) {
        if (this.showDialog) StringUtil.isEmpty(errMssg);

        this._onError(errMssg);
    }

    private void onErrors(String errMssg) {
        if (this.showDialog) StringUtil.isEmpty(errMssg);

        this._onError(errMssg);
    }

    private void onNetError(String errMssg) {
        this._onError(errMssg);
    }

    protected abstract void _onError(String message);
}
