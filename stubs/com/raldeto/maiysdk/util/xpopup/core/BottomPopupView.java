// Stand-in for BottomPopupView of the XPopup library the SDK vendored under util.xpopup, which no
// Maven registry serves: a popup whose layout sits at the bottom of the screen (an input bar, say),
// pushed up above the soft keyboard.
package com.raldeto.maiysdk.util.xpopup.core;

import android.content.Context;
import android.view.Gravity;

/**
 * No drag to close and no slide-in here, unlike XPopup's BottomPopupView.
 */
public abstract class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }
}
