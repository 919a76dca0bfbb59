/*
 * Subclasses put their handling in onNoDoubleClick; onClick decides per listener instance whether
 * to pass the click on.
 */
package com.raldeto.maiysdk.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second click within a second of the last handled one.
 */
public abstract class OnNoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = -1;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // A value of -1 means no click yet. With a click handled at 5000ms, one at 5800 is dropped
        // and one at 6000 passes; dropped clicks don't move the timer.
        if (lastClickTime >= 0 && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = now;
        onNoDoubleClick(v);
    }

    protected abstract void onNoDoubleClick(View v);
}
