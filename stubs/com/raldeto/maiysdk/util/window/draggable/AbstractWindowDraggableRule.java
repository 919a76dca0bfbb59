// Stand-in for the drag-rule base of the floating-window library the SDK vendored under
// util.window, which no Maven registry serves: moves an EasyWindow by touch. The SDK's own rules
// (util.window.draggable) extend it.
package com.raldeto.maiysdk.util.window.draggable;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.raldeto.maiysdk.util.window.EasyWindow;

public abstract class AbstractWindowDraggableRule implements View.OnTouchListener {

    private EasyWindow<?> easyWindow;
    private float downRawX;
    private float downRawY;
    private int downWindowX;
    private int downWindowY;
    private boolean moving;

    /** Attaches this rule to the window's root view. */
    public void start(EasyWindow<?> easyWindow) {
        this.easyWindow = easyWindow;
        easyWindow.getDecorView().setOnTouchListener(this);
    }

    public EasyWindow<?> getEasyWindow() {
        return easyWindow;
    }

    /** Drags the window; a touch that moves less than the touch slop stays a click for the views. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (easyWindow == null) {
            return false;
        }
        WindowManager.LayoutParams params = easyWindow.getWindowParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (params.gravity != (Gravity.TOP | Gravity.START)) {
                    // Positions count from the top left while dragging.
                    int[] location = new int[2];
                    easyWindow.getDecorView().getLocationOnScreen(location);
                    params.gravity = Gravity.TOP | Gravity.START;
                    params.x = location[0];
                    params.y = location[1];
                }
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downWindowX = params.x;
                downWindowY = params.y;
                moving = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!moving) {
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    moving = Math.abs(dx) > slop || Math.abs(dy) > slop;
                }
                if (moving) {
                    updateLocation(downWindowX + (int) dx, downWindowY + (int) dy);
                }
                return moving;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasMoving = moving;
                moving = false;
                return wasMoving;
            default:
                return moving;
        }
    }

    /** Puts the window's top left corner at (x, y) on the screen, kept inside the screen. */
    protected void updateLocation(int x, int y) {
        View decorView = easyWindow.getDecorView();
        DisplayMetrics metrics = decorView.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = easyWindow.getWindowParams();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = Math.max(0, Math.min(x, metrics.widthPixels - decorView.getWidth()));
        params.y = Math.max(0, Math.min(y, metrics.heightPixels - decorView.getHeight()));
        easyWindow.update();
    }
}
