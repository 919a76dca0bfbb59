// Stand-in for KeyboardUtils of the XPopup library the SDK vendored under util.xpopup, which no
// Maven registry serves: hides the soft keyboard.
package com.raldeto.maiysdk.util.xpopup.util;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /** Hides the soft keyboard that a view of this window opened. */
    public static void hideSoftInput(Window window) {
        if (window == null) {
            return;
        }
        View view = window.getCurrentFocus();
        if (view == null) {
            view = window.getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
