/*
 * Bottom input sheet for the mini chat. onCreate binds the views and restores the draft, and a
 * send tap posts the text through DataRequestUtil.sendClusterMsg. dismiss hands the box's text
 * back, so the caller can keep it as the next draft.
 */
package com.raldeto.maiysdk.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.xpopup.core.BottomPopupView;

/**
 * The mini chat's input bar for group tid. 发送 posts the text to the group; once stored, the box is
 * cleared and sendCallBack gets the stored MlChatMessage.ListBean. On closing, draftCallBack gets
 * what is left in the box (a String), so the next bar starts with it.
 */
public class MlChatInputPopup extends BottomPopupView {
    private Activity activity;
    private String tid;
    private String draft;
    private ObjectCallBack sendCallBack;
    private ObjectCallBack draftCallBack;
    private EditText et_input;

    public MlChatInputPopup(Activity activity, String tid, String draft, ObjectCallBack sendCallBack, ObjectCallBack draftCallBack) {
        super(activity);
        this.activity = activity;
        this.tid = tid;
        this.draft = draft;
        this.sendCallBack = sendCallBack;
        this.draftCallBack = draftCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return ResourceUtil.getLayoutId(activity, "ml_dialog_chat_input");
    }

    @Override
    protected void onCreate() {
        et_input = findViewById(ResourceUtil.getId(activity, "et_input"));
        TextView tv_send = findViewById(ResourceUtil.getId(activity, "tv_send"));
        SetThemeColorUtil.setCircle(activity, tv_send);
        // A null draft leaves the box empty; otherwise the cursor goes to the end, e.g. the draft
        // "hi" puts it at index 2.
        if (draft != null) {
            et_input.setText(draft);
            et_input.setSelection(draft.length());
        }
        tv_send.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The text is trimmed, so a box holding only spaces counts as empty and sends
                // nothing.
                String text = et_input.getText().toString().trim();
                if (text.length() == 0) {
                    Toast.makeText(activity, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                DataRequestUtil.getInstance(activity).sendClusterMsg(tid, text, new OnCallBackListener() {
                    @Override
                    public void callBack(Object object) {
                        // The box is cleared before sendCallBack runs, so a dismiss triggered
                        // inside that callback reports an empty draft rather than the sent text.
                        et_input.setText("");
                        sendCallBack.getCallBack(object);
                    }
                });
            }
        });
    }

    @Override
    public void dismiss() {
        // et_input exists only after onCreate, and the draft is reported only while isShow() is
        // true. A dismiss before onCreate, or while not showing, therefore skips draftCallBack.
        if (isShow() && et_input != null) {
            draftCallBack.getCallBack(et_input.getText().toString());
        }
        super.dismiss();
    }
}
