/*
 * Keeps at most one loading dialog in a static field. Showing a new dialog first dismisses and
 * forgets the old one. Cancelling clears the field before dismissing, so later calls never see a
 * dialog that failed to close. RxSubscriber pairs a show in onStart with a cancel when the request
 * ends.
 */
package com.raldeto.maiysdk.net;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

/** The one loading dialog shown while a request runs; its view is the theme's loading layout. */
public class LoadingDialog {
    private static Dialog mLoadingDialog;

    /**
     * Replaces a dialog still showing. The message goes into the layout's tv_loading. Returns null
     * when the activity is finishing.
     */
    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable) {
        // Runs before the activity check, so even a call that returns null still removes the
        // previous dialog.
        cancelDialogForLoading();
        if (context == null || context.isFinishing()) return null;
        View view = SetThemeColorUtil.setLoading(context);
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) view.findViewById(ResourceUtil.getId(context, "tv_loading"))).setText(msg);
        }
        mLoadingDialog = new Dialog(context, ResourceUtil.getStyleId(context, "Dialog"));
        mLoadingDialog.setCancelable(cancelable);
        // Touches outside never close it; only the back key can, and only when cancelable is true.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(view);
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    /** Safe to call when no dialog shows, and more than once. */
    public static void cancelDialogForLoading() {
        Dialog dialog = mLoadingDialog;
        mLoadingDialog = null;
        if (dialog == null) return;
        try {
            if (dialog.isShowing()) dialog.dismiss();
        } catch (Exception e) {
            // The activity that owned the window is gone.
            e.printStackTrace();
        }
    }
}
