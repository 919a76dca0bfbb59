/*
 * Builds the SDK's pops from layout resources found by name through ResourceUtil. Three shared
 * builders do the work: showPop for the permission pops, confirmPop for one-button or two-button
 * confirmations, and namePop for naming a small account. namePop sends the name through
 * DataRequestUtil and closes only when the server accepts it. makeDialog and closeOnClick supply
 * the common Dialog setup and plain close buttons, and lmGroupGiftPop and openSpeedPop build their
 * own content on top of them.
 */
package com.raldeto.maiysdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.interfaces.CeateAltCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.speed.GameSpeed;

/**
 * The SDK's small pops. The permission pops answer through OnCallBackListener with an Integer: 1
 * when the user takes the offer, 2 when the user declines (the cancel button or the back key).
 * The small-account pops call back only when the user confirms.
 */
public class DialogUtil {

    /** Explains why a permission is needed before the system asks: 1 = go on and ask, 2 = refused. */
    public static void ApplyPermissionsPop(Activity activity, String title, String content, OnCallBackListener listener) {
        // 拒绝 goes on the cancel button and 同意 on the confirm button, giving answers 2 and 1.
        showPop(activity, title, content, "拒绝", "同意", listener);
    }

    /** The permission is refused: 1 = open the settings page, 2 = cancel. */
    public static void SpacePermissionsPop(Activity activity, OnCallBackListener listener) {
        showPop(activity, "权限申请提示", "权限未开启，该功能暂时无法使用，请前往设置页面开启相关权限。",
                "取消", "去设置", listener);
    }

    private static void showPop(Activity activity, String title, String content, String cancelText,
                                String confirmText, final OnCallBackListener listener) {
        // A finishing activity gets no pop, and the listener hears nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The style and layout are found by name through ResourceUtil.
        final Dialog dialog = new Dialog(activity, ResourceUtil.getStyleId(activity, "Dialog"));
        dialog.setContentView(ResourceUtil.getLayoutId(activity, "ml_dialog_util_permissions"));
        // Outside taps do nothing, so only the two buttons and the back key end the pop.
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_title = dialog.findViewById(ResourceUtil.getId(activity, "tv_title"));
        TextView tv_content = dialog.findViewById(ResourceUtil.getId(activity, "tv_content"));
        TextView tv_cancel = dialog.findViewById(ResourceUtil.getId(activity, "tv_cancel"));
        TextView tv_confirm = dialog.findViewById(ResourceUtil.getId(activity, "tv_confirm"));
        tv_title.setText(title);
        tv_content.setText(content);
        tv_cancel.setText(cancelText);
        tv_confirm.setText(confirmText);
        // setCircle styles the confirm button the same way in every pop here.
        SetThemeColorUtil.setCircle(activity, tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the OnCancelListener, so a button click yields exactly one
                // answer; the back key goes through cancel and yields 2.
                dialog.dismiss();
                // listener is called without a check, so it must not be null.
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

    /** Set or clear the default small account: 确定 calls callBack. */
    public static void AccountDefault(Activity activity, CeateAltCallBack callBack) {
        confirmPop(activity, "默认登录", "确定修改该小号的默认登录设置吗？", "确定", true, callBack);
    }

    /** Switch to a small account: 确定 calls callBack. showCancel false leaves 确定 alone. */
    public static void SwitchAccountsDialog(Activity activity, String title, String content, boolean showCancel, CeateAltCallBack callBack) {
        confirmPop(activity, title, content, "确定", showCancel, callBack);
    }

    /** Before the game box's trade page (出售/回收): 前往 calls callBack. */
    public static void HsAndCsDialog(Activity activity, CeateAltCallBack callBack) {
        confirmPop(activity, "温馨提示", "小号出售与回收需前往游戏盒子完成，确定前往吗？", "前往", true, callBack);
    }

    /** A gift's name and content, with 知道了. */
    public static void giftContentPop(Activity activity, String name, String content) {
        // The empty callback makes 知道了 only close the pop; no cancel button is shown.
        confirmPop(activity, name, content, "知道了", false, () -> { });
    }

    /** Adds a small account with the name entered on the server; answers once it is stored. */
    public static void addAltPop(Context context, OnCallBackListener listener) {
        // A null altUsername makes namePop add an account rather than rename one; the field starts
        // empty.
        namePop(context, "添加小号", null, "", listener);
    }

    /** Renames the small account altUsername on the server; answers once it is stored. */
    public static void xgXh(Context context, String altUsername, String alias, OnCallBackListener listener) {
        namePop(context, "修改小号名称", altUsername, alias, listener);
    }

    /** The group's gift code, with 复制 (copies it) and 关闭. */
    public static void lmGroupGiftPop(String code, final Context context) {
        // makeDialog gives null for a finishing activity, and then nothing is shown.
        final Dialog dialog = makeDialog(context, "ml_dialog_group_gift");
        if (dialog == null) {
            return;
        }
        TextView tv_code = dialog.findViewById(ResourceUtil.getId(context, "tv_code"));
        TextView tv_copy = dialog.findViewById(ResourceUtil.getId(context, "tv_copy"));
        tv_code.setText(code);
        SetThemeColorUtil.setCircle(context, tv_copy);
        tv_copy.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                StringUtil.copyContent(context, code);
                dialog.dismiss();
            }
        });
        // tv_close closes the pop without copying.
        closeOnClick(dialog, context, "tv_close");
        dialog.show();
    }

    /**
     * Each value becomes one button, placed left to right in this order.
     */
    private static final float[] SPEEDS = {0.5f, 1f, 2f, 5f};

    /** The game speeds; the one chosen goes to GameSpeed. outsideCancel: a tap outside closes it. */
    public static void openSpeedPop(final Activity activity, boolean outsideCancel) {
        final Dialog dialog = makeDialog(activity, "ml_dialog_speed");
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(outsideCancel);
        LinearLayout ll_speed = dialog.findViewById(ResourceUtil.getId(activity, "ll_speed"));
        // 4 dp on each side leaves 8 dp between neighbouring buttons.
        int margin = DisplayUtil.dip2px(activity, 4);
        for (final float speed : SPEEDS) {
            final String label = StringUtil.getSingleDouble2(String.valueOf(speed)) + "x";
            TextView tv = new TextView(activity);
            // Width 0 with weight 1 gives the four buttons equal shares of the row, each 36 dp
            // high.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, DisplayUtil.dip2px(activity, 36), 1);
            lp.setMargins(margin, 0, margin, 0);
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER);
            tv.setText(label);
            // An exact float match: the current speed is highlighted only when it equals one of
            // these four values.
            if (speed == GameSpeed.getSpeed()) {
                SetThemeColorUtil.setCircle(activity, tv);
                tv.setTextColor(Color.WHITE);
            } else {
                tv.setBackgroundColor(0xFFEEEEEE);
                tv.setTextColor(0xFF333333);
            }
            tv.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // The new speed is set before the pop closes, and the toast names it by its
                    // label.
                    GameSpeed.setSpeed(speed);
                    dialog.dismiss();
                    Toast.makeText(activity, "游戏速度已调整为" + label, Toast.LENGTH_SHORT).show();
                }
            });
            ll_speed.addView(tv);
        }
        closeOnClick(dialog, activity, "tv_close");
        dialog.show();
    }

    private static void confirmPop(Activity activity, String title, String content, String confirmText,
                                   boolean showCancel, final CeateAltCallBack callBack) {
        final Dialog dialog = makeDialog(activity, "ml_dialog_confirm");
        if (dialog == null) {
            return;
        }
        TextView tv_title = dialog.findViewById(ResourceUtil.getId(activity, "tv_title"));
        TextView tv_content = dialog.findViewById(ResourceUtil.getId(activity, "tv_content"));
        TextView tv_confirm = dialog.findViewById(ResourceUtil.getId(activity, "tv_confirm"));
        tv_title.setText(title);
        tv_content.setText(content);
        tv_confirm.setText(confirmText);
        SetThemeColorUtil.setCircle(activity, tv_confirm);
        tv_confirm.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                callBack.getCallBack();
            }
        });
        // Cancel only closes the pop; callBack is never called from it.
        closeOnClick(dialog, activity, "tv_cancel");
        if (!showCancel) {
            // With the cancel button gone, the confirm button's left margin is cleared so the gap
            // that sat beside cancel does not push it over; this cast needs tv_confirm to be
            // inside a LinearLayout.
            dialog.findViewById(ResourceUtil.getId(activity, "tv_cancel")).setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) tv_confirm.getLayoutParams()).leftMargin = 0;
        }
        dialog.show();
    }

    /** Sends the name entered (altUsername null: a new small account); a refused name keeps the pop open. */
    private static void namePop(final Context context, String title, final String altUsername, String alias, final OnCallBackListener listener) {
        final Dialog dialog = makeDialog(context, "ml_dialog_alt_name");
        if (dialog == null) {
            return;
        }
        TextView tv_title = dialog.findViewById(ResourceUtil.getId(context, "tv_title"));
        final EditText et_name = dialog.findViewById(ResourceUtil.getId(context, "et_name"));
        TextView tv_confirm = dialog.findViewById(ResourceUtil.getId(context, "tv_confirm"));
        tv_title.setText(title);
        // A rename opens with the current alias and the cursor at its end; an empty alias leaves
        // the field blank.
        if (!StringUtil.isEmpty(alias)) {
            et_name.setText(alias);
            et_name.setSelection(alias.length());
        }
        SetThemeColorUtil.setCircle(context, tv_confirm);
        tv_confirm.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Leading and trailing spaces are dropped, so a name of only spaces counts as
                // empty and keeps the pop open.
                String name = et_name.getText().toString().trim();
                if (StringUtil.isEmpty(name)) {
                    Toast.makeText(context, "请输入小号名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // stored runs only on the request's success path, so only then does the pop close
                // and the listener hear back; a failure shows its toast and leaves the pop open
                // for another try.
                OnCallBackListener stored = new OnCallBackListener() {
                    @Override
                    public void callBack(Object data) {
                        dialog.dismiss();
                        listener.callBack(data);
                    }
                };
                // A null altUsername means a new account (addAlt); otherwise the call renames that
                // account (renameAlt).
                if (altUsername == null) {
                    DataRequestUtil.getInstance(context).addAlt(name, stored);
                } else {
                    DataRequestUtil.getInstance(context).renameAlt(altUsername, name, stored);
                }
            }
        });
        // Cancel closes the pop without sending anything.
        closeOnClick(dialog, context, "tv_cancel");
        dialog.show();
    }

    /** A pop in the "Dialog" style, or null when the activity is closing. */
    private static Dialog makeDialog(Context context, String layout) {
        // Only an Activity can be checked for finishing; any other context always gets a Dialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(context, ResourceUtil.getStyleId(context, "Dialog"));
        dialog.setContentView(ResourceUtil.getLayoutId(context, layout));
        return dialog;
    }

    private static void closeOnClick(final Dialog dialog, Context context, String id) {
        // The view with this id closes the pop without any callback.
        dialog.findViewById(ResourceUtil.getId(context, id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
