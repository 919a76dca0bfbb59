// Stand-in for BasePopupView of the XPopup library the SDK vendored under util.xpopup, which no
// Maven registry serves: a popup shown as a full-screen, see-through Dialog over the activity,
// holding the layout getImplLayoutId() names. A touch outside that layout, or the back key, closes it.
package com.raldeto.maiysdk.util.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.raldeto.maiysdk.util.xpopup.util.KeyboardUtils;

public abstract class BasePopupView extends FrameLayout {

    /** The options from XPopup.Builder (the defaults if the popup is shown without one). */
    public PopupInfo popupInfo;
    private Dialog dialog;
    private boolean created;
    private int keyboardHeight;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    public BasePopupView(Context context) {
        super(context);
        // An outside touch always closes the popup here; XPopup first checks the popup's
        // isDismissOnTouchOutside option.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupInfo.xPopupCallback != null) {
                    popupInfo.xPopupCallback.onClickOutside(BasePopupView.this);
                }
                dismiss();
            }
        });
    }

    /** The popup's own layout. */
    protected abstract int getImplLayoutId();

    /** Called once the layout is made, before the first show: find the views here. */
    protected void onCreate() {
    }

    /** Where the layout sits on the screen. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (!created) {
            View impl = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) impl.getLayoutParams();
            lp.gravity = getPopupGravity();
            // Touches on the layout are not touches outside.
            impl.setClickable(true);
            addView(impl, lp);
            created = true;
            onCreate();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onCreated(this);
            }
        }
        if (dialog == null) {
            dialog = makeDialog();
        }
        // The shadow and the layout appear at once here, while XPopup animates both in and out.
        setBackgroundColor(popupInfo.hasShadowBg ? 0x80000000 : Color.TRANSPARENT);
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow(this);
        }
        final EditText editText = findEditText(this);
        if (editText != null && (popupInfo.autoFocusEditText || popupInfo.autoOpenSoftInput)) {
            editText.requestFocus();
        }
        dialog.show();
        watchKeyboard();
        if (editText != null && popupInfo.autoOpenSoftInput) {
            editText.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        if (!isShow()) {
            return;
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeDismiss(this);
        }
        KeyboardUtils.hideSoftInput(dialog.getWindow());
        dialog.dismiss();
    }

    private Dialog makeDialog() {
        Dialog d = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        d.setContentView(this);
        d.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    // The back key closes the popup unless the callback takes it; XPopup also
                    // checks isDismissOnBackPressed.
                    if (popupInfo.xPopupCallback == null || !popupInfo.xPopupCallback.onBackPressed(BasePopupView.this)) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                onDialogDismissed();
            }
        });
        Window window = d.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int softInput = popupInfo.moveUpToKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        if (popupInfo.autoOpenSoftInput) {
            softInput |= WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
        }
        window.setSoftInputMode(softInput);
        return d;
    }

    /** Reports the soft keyboard's height (0 when closed) while the popup shows. */
    private void watchKeyboard() {
        final View decor = dialog.getWindow().getDecorView();
        final int minKeyboard = (int) (100 * getResources().getDisplayMetrics().density);
        keyboardHeight = 0;
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visible = new Rect();
            private final int[] location = new int[2];

            @Override
            public void onGlobalLayout() {
                decor.getWindowVisibleDisplayFrame(visible);
                decor.getLocationOnScreen(location);
                int height = location[1] + decor.getHeight() - visible.bottom;
                // What remains without a keyboard is the navigation bar.
                if (height < minKeyboard) {
                    height = 0;
                }
                if (height != keyboardHeight) {
                    keyboardHeight = height;
                    if (popupInfo.xPopupCallback != null) {
                        popupInfo.xPopupCallback.onKeyBoardStateChanged(BasePopupView.this, height);
                    }
                }
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    private void onDialogDismissed() {
        if (keyboardListener != null) {
            dialog.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
        if (popupInfo.isDestroyOnDismiss) {
            // The next show() makes the layout and the dialog again.
            ((ViewGroup) getParent()).removeView(this);
            removeAllViews();
            created = false;
            dialog = null;
        }
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
