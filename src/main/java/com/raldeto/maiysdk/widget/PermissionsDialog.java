/*
 * Shows a two-button dialog whose layout, views and style are all looked up by name through
 * ResourceUtil, with its texts set in code. The confirm button is shaded by SetThemeColorUtil; it
 * closes the dialog and then opens the app's detail settings page, while cancel only closes the
 * dialog.
 */
package com.raldeto.maiysdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.SystemSettingUtils;

/**
 * Shown when the storage permission is refused for good: the download needs it, and only the
 * settings page can give it now. 去设置 opens the app's settings.
 */
public class PermissionsDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so that the resource lookups and the settings jump use the context the dialog was built
     * with.
     */
    Context mContext;
    TextView tv_title, tv_content, tv_cancel, tv_confirm;

    public PermissionsDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "Dialog"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "ml_dialog_util_permissions"));
        // A tap outside the dialog doesn't close it, so the user has to choose one of the two
        // buttons.
        setCanceledOnTouchOutside(false);
        tv_title = findViewById(ResourceUtil.getId(mContext, "tv_title"));
        tv_content = findViewById(ResourceUtil.getId(mContext, "tv_content"));
        tv_cancel = findViewById(ResourceUtil.getId(mContext, "tv_cancel"));
        tv_confirm = findViewById(ResourceUtil.getId(mContext, "tv_confirm"));
        // The title reads "permission request notice", and the content says storage was refused,
        // so the game box can't be downloaded until the settings page turns it on.
        tv_title.setText("权限申请提示");
        tv_content.setText("存储权限已被拒绝，无法下载游戏盒子。请前往设置页面开启存储权限。");
        tv_cancel.setText("取消");
        tv_confirm.setText("去设置");
        SetThemeColorUtil.setCircle(mContext, tv_confirm);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click is matched by view id, so the two buttons must have different ids in the
        // layout.
        if (tv_confirm.getId() == v.getId()) {
            // The dialog is dismissed before the settings page opens, so it is already gone when
            // the user comes back.
            dismiss();
            SystemSettingUtils.jumpToAppDetailSetting(mContext);
        } else if (tv_cancel.getId() == v.getId()) {
            dismiss();
        }
    }
}
