/*
 * Throttles clicks app-wide with one static timestamp, so every caller shares the same one-second
 * window.
 */
package com.raldeto.maiysdk.util;

import android.os.SystemClock;

public class ClickUtils {

    private static final long MIN_DELAY_TIME = 1000;
    private static long lastClickTime = -1;

    /**
     * True when the click may be handled: the first click, or one at least a second after the
     * last handled click. A click inside that second gives false.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < MIN_DELAY_TIME) {
            return false;
        }
        // Only accepted clicks move the window: taps at 0, 600 and 1000 ms give true, false and
        // true.
        lastClickTime = now;
        return true;
    }
}
