// Stand-in for XPopupCallback of the XPopup library the SDK vendored under util.xpopup, which no
// Maven registry serves: told about a popup's life, its keyboard and the back key.
package com.raldeto.maiysdk.util.xpopup.interfaces;

import com.raldeto.maiysdk.util.xpopup.core.BasePopupView;

public interface XPopupCallback {

    /** The popup's layout was made (once, before the first show). */
    void onCreated(BasePopupView popupView);

    void beforeShow(BasePopupView popupView);

    void onShow(BasePopupView popupView);

    void beforeDismiss(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);

    /** @return true if the callback handled the back key (the popup then stays) */
    boolean onBackPressed(BasePopupView popupView);

    /** The soft keyboard's height changed; 0 when it closed. */
    void onKeyBoardStateChanged(BasePopupView popupView, int height);

    /** A popup that can be dragged moved; this library's popups are not dragged. */
    void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft);

    /** A touch outside the popup's layout (the popup then closes). */
    void onClickOutside(BasePopupView popupView);
}
