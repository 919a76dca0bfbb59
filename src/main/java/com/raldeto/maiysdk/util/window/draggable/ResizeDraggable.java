/*
 * Every touch, from the decor view or an edge view, comes to onTouch. Edge views go to
 * onEdgeTouch, which snapshots the window's size and position at ACTION_DOWN and recomputes width,
 * proportional height and x on each move through resize. The decor view's touches are ignored
 * while an edge gesture is active and otherwise go to the inherited move logic. start must run
 * first, since it sets the outside-touch flag that produces the ACTION_OUTSIDE ending the mode.
 */
package com.raldeto.maiysdk.util.window.draggable;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.util.window.EasyWindow;

/**
 * The mini chat window's resize mode. Dragging an edge view (the views this rule is set on as
 * touch listener) resizes the window from that side, keeping its proportions; dragging elsewhere
 * moves it. A touch outside the window ends the mode: the callback gets the EasyWindow.
 */
public class ResizeDraggable extends AbstractWindowDraggableRule {
    private static final int MIN_WIDTH_DP = 160;
    private final ObjectCallBack callBack;
    /**
     * Non-null from an edge's ACTION_DOWN until ACTION_UP or ACTION_CANCEL; both touch paths read
     * it.
     */
    private View edge;
    private boolean left;
    /**
     * These fields hold a snapshot taken at ACTION_DOWN. Every move is measured from them, not
     * from the previous move, so rounding errors do not add up.
     */
    private float downRawX;
    private int downWidth;
    private int downHeight;
    private int downX;

    public ResizeDraggable(ObjectCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void start(EasyWindow<?> easyWindow) {
        super.start(easyWindow);
        // Without this flag the window would never receive ACTION_OUTSIDE.
        easyWindow.getWindowParams().flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        easyWindow.update();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        EasyWindow<?> window = getEasyWindow();
        if (window == null) {
            return false;
        }
        View decorView = window.getDecorView();
        if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
            // Clears the flag again so later outside touches no longer reach this window, then
            // hands the window to the callback.
            window.getWindowParams().flags &= ~WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            window.update();
            callBack.getCallBack(window);
            return false;
        }
        if (v != decorView) {
            return onEdgeTouch(window, v, event);
        }
        // The window's root sees an edge's touches first: they stay with the edge.
        if (edge != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                edge = null;
            }
            return false;
        }
        return super.onTouch(v, event);
    }

    private boolean onEdgeTouch(EasyWindow<?> window, View v, MotionEvent event) {
        View decorView = window.getDecorView();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int[] location = new int[2];
                decorView.getLocationOnScreen(location);
                int[] edgeLocation = new int[2];
                v.getLocationOnScreen(edgeLocation);
                edge = v;
                downRawX = event.getRawX();
                downWidth = decorView.getWidth();
                downHeight = decorView.getHeight();
                downX = location[0];
                // An edge on the window's left half pulls the left side; otherwise the right side.
                left = edgeLocation[0] + v.getWidth() / 2 < downX + downWidth / 2;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move without a recorded down is consumed without resizing, as is one where a
                // zero width would divide by zero below.
                if (edge == null || downWidth == 0) {
                    return true;
                }
                float dx = event.getRawX() - downRawX;
                DisplayMetrics metrics = decorView.getResources().getDisplayMetrics();
                int minWidth = (int) (MIN_WIDTH_DP * metrics.density);
                // On the left side, leftward motion widens the window: downWidth 600 with dx -100
                // gives 700. On the right side the same dx gives 500.
                int width = Math.round(left ? downWidth - dx : downWidth + dx);
                // Kept between 160dp (480px at density 3) and the screen width.
                width = Math.max(minWidth, Math.min(width, metrics.widthPixels));
                // Integer math keeps the aspect ratio: height 400 at width 700 gives 280000 / 600
                // = 466.
                int height = downHeight * width / downWidth;
                // For the left side the right edge stays put: downX 200 + 600 - 700 = 100.
                resize(window, width, height, left ? downX + downWidth - width : downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                edge = null;
                return true;
            default:
                return true;
        }
    }

    private void resize(EasyWindow<?> window, int width, int height, int x) {
        WindowManager.LayoutParams params = window.getWindowParams();
        params.width = width;
        params.height = height;
        params.x = Math.max(0, x);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        // The first child gets the same size so the content fills the resized window.
        if (decorView.getChildCount() > 0) {
            View content = decorView.getChildAt(0);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            lp.width = width;
            lp.height = height;
            content.setLayoutParams(lp);
        }
        window.update();
    }
}
