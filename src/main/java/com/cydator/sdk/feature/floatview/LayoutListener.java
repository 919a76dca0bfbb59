/*
 * Wraps a callback and filters layout passes: it reports a view's size only when it is positive
 * and differs from the last size reported.
 */
package com.cydator.sdk.feature.floatview;

import android.view.View;

/** Given to a floating view: tells its callback each time the view is laid out at a new size. */
public class LayoutListener {

    public interface Callback {
        void onSizeChanged(View view, int width, int height);
    }

    private final Callback callback;
    private int lastWidth;
    private int lastHeight;

    public LayoutListener(Callback callback) {
        this.callback = callback;
    }

    public void onLayout(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        // Zero sizes and repeats are skipped: laying out at 432×960 twice reports once, and a
        // rotation to 960×432 reports again.
        if (w > 0 && h > 0 && (w != lastWidth || h != lastHeight)) {
            lastWidth = w;
            lastHeight = h;
            callback.onSizeChanged(view, w, h);
        }
    }
}
