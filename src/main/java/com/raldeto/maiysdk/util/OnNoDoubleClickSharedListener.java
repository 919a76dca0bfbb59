/*
 * Subclasses implement onNoDoubleClick; onClick checks one class-wide timestamp before passing a
 * click on.
 */
package com.raldeto.maiysdk.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Like OnNoDoubleClickListener, but the interval is shared by every instance: after a handled
 * click, a click on any view that uses this listener is ignored for a second. For buttons in list
 * rows whose click opens a dialog.
 */
public abstract class OnNoDoubleClickSharedListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so a handled click on one row's button blocks clicks on the views of every other
     * instance. A value of -1 means none yet. The window is measured with elapsedRealtime, which
     * changes to the wall clock do not affect.
     */
    private static long lastClickTime = -1;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = now;
        onNoDoubleClick(v);
    }

    protected abstract void onNoDoubleClick(View v);
}
