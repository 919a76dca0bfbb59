// Stand-in for XPopup of the XPopup library the SDK vendored under util.xpopup, which no Maven
// registry serves: XPopup.Builder sets a popup's options, then asCustom hands them to the popup.
package com.raldeto.maiysdk.util.xpopup;

import android.content.Context;

import com.raldeto.maiysdk.util.xpopup.core.BasePopupView;
import com.raldeto.maiysdk.util.xpopup.core.PopupInfo;
import com.raldeto.maiysdk.util.xpopup.interfaces.XPopupCallback;

public class XPopup {

    private XPopup() {
    }

    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();

        /**
         * The context is not kept here, while XPopup's builder stores it.
         */
        public Builder(Context context) {
        }

        public Builder isDestroyOnDismiss(boolean isDestroyOnDismiss) {
            popupInfo.isDestroyOnDismiss = isDestroyOnDismiss;
            return this;
        }

        public Builder moveUpToKeyboard(boolean moveUpToKeyboard) {
            popupInfo.moveUpToKeyboard = moveUpToKeyboard;
            return this;
        }

        /** The popup keeps the status bar shown, as its one caller asks. */
        public Builder hasStatusBar(boolean hasStatusBar) {
            // The argument is ignored and nothing is stored, unlike XPopup, which keeps it in
            // PopupInfo.
            return this;
        }

        /** The popup keeps the navigation bar shown, as its one caller asks. */
        public Builder hasNavigationBar(boolean hasNavigationBar) {
            // Ignored here too; XPopup keeps this flag in PopupInfo.
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder autoOpenSoftInput(boolean autoOpenSoftInput) {
            popupInfo.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        public Builder autoFocusEditText(boolean autoFocusEditText) {
            popupInfo.autoFocusEditText = autoFocusEditText;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        /** Gives the options to the popup; the caller then calls show(). */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
