package com.raldeto.maiysdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.raldeto.maiysdk.interfaces.OnCallBackListener;

/**
 * The SDK's small pops. Each answers through OnCallBackListener with an Integer: 1 when the user
 * takes the offer, 2 when the user declines (the cancel button or the back key).
 */
public class DialogUtil {

    /** Explains why a permission is needed before the system asks: 1 = go on and ask, 2 = refused. */
    public static void ApplyPermissionsPop(Activity activity, String title, String content, OnCallBackListener listener) {
        showPop(activity, title, content, "拒绝", "同意", listener);
    }

    /** The permission is refused: 1 = open the settings page, 2 = cancel. */
    public static void SpacePermissionsPop(Activity activity, OnCallBackListener listener) {
        showPop(activity, "权限申请提示", "权限未开启，该功能暂时无法使用，请前往设置页面开启相关权限。",
                "取消", "去设置", listener);
    }

    private static void showPop(Activity activity, String title, String content, String cancelText,
                                String confirmText, final OnCallBackListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, ResourceUtil.getStyleId(activity, "Dialog"));
        dialog.setContentView(ResourceUtil.getLayoutId(activity, "ml_dialog_util_permissions"));
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_title = dialog.findViewById(ResourceUtil.getId(activity, "tv_title"));
        TextView tv_content = dialog.findViewById(ResourceUtil.getId(activity, "tv_content"));
        TextView tv_cancel = dialog.findViewById(ResourceUtil.getId(activity, "tv_cancel"));
        TextView tv_confirm = dialog.findViewById(ResourceUtil.getId(activity, "tv_confirm"));
        tv_title.setText(title);
        tv_content.setText(content);
        tv_cancel.setText(cancelText);
        tv_confirm.setText(confirmText);
        SetThemeColorUtil.setCircle(activity, tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.callBack(1);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.callBack(2);
            }
        });
        // The back key counts as cancel, so the caller always gets an answer.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.callBack(2);
            }
        });
        dialog.show();
    }
}
