// Stand-in for PopupInfo of the XPopup library the SDK vendored under util.xpopup, which no Maven
// registry serves: the options XPopup.Builder gives a popup. The defaults are the library's.
package com.raldeto.maiysdk.util.xpopup.core;

import com.raldeto.maiysdk.util.xpopup.interfaces.XPopupCallback;

/**
 * Holds only the options the SDK sets; XPopup's PopupInfo has many more.
 */
public class PopupInfo {
    /** Drop the popup's dialog and layout when it closes; the next show() makes them again. */
    public boolean isDestroyOnDismiss = false;
    /** Push the popup up above the soft keyboard. */
    public boolean moveUpToKeyboard = true;
    /** Dim the screen behind the popup. */
    public boolean hasShadowBg = true;
    /** Open the soft keyboard for the first EditText when the popup shows. */
    public boolean autoOpenSoftInput = false;
    /** Give the first EditText the focus when the popup shows. */
    public boolean autoFocusEditText = true;
    public XPopupCallback xPopupCallback;
}
