/*
 * Builds a floating overlay window whose root FloatView holds containerFl for the game's view and
 * a close button in the top-end corner. Callers create it, call addGameView to size it at 40% of
 * the game view, then call showAt to add it to the WindowManager. FloatView watches touch-downs to
 * show the close button again, and turns moves that start in the top barHeight strip into window
 * moves through moveTo, which keeps the window on screen. The broadcast receiver runs the same
 * clamp again on configuration changes. close cancels the pending work and leaves removing the
 * window to onClose.
 */
package com.cydator.floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils;
import com.cydator.sdk.feature.floatview.LayoutListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A window over every app (needs the overlay permission) that shows the game's view at 40% of its
 * size. It is dragged by its top strip; its close button, hidden 3 s after the last touch, calls
 * onClose.
 */
public class FloatWindow {

    /**
     * Applied to both sides: a 1080×2400 game view gives a 432×960 window.
     */
    private static final float SCALE = 0.4f;
    /**
     * Counted from the last touch-down, because every down schedules the hide again.
     */
    private static final long HIDE_CLOSE_MILLIS = 3000;

    /**
     * The application context, so the window does not hold on to the activity it was made from.
     */
    public final Context context;
    public final WindowManager windowManager;
    /**
     * The Timer runs on its own thread; view changes are posted here to run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final FrameLayout containerFl;
    /** Keeps the window on screen when the screen rotates. */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Clamps the current position against the new screen size without moving the window
            // otherwise.
            moveTo(params.x, params.y);
        }
    };

    private final Runnable onClose;
    private final FloatView floatView;
    private final ImageView closeIv;
    /**
     * 36 dp, e.g. 108 px at density 3; it is both the close button's size and the height of the
     * drag strip.
     */
    private final int barHeight;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    /**
     * A daemon thread, so it does not keep the process alive; showClose replaces it once it has
     * been cancelled.
     */
    private Timer timer = new Timer("FloatWindow", true);
    private TimerTask hideTask;

    public FloatWindow(Activity activity, Runnable onClose) {
        this.context = activity.getApplicationContext();
        this.onClose = onClose;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        floatView = new FloatView(context);
        floatView.setBackgroundColor(Color.BLACK);
        containerFl = new FrameLayout(context);
        floatView.addView(containerFl, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        closeIv = new ImageView(context);
        closeIv.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeIv.setContentDescription("关闭");
        closeIv.setOnClickListener(v -> close());
        barHeight = (int) (36 * context.getResources().getDisplayMetrics().density);
        floatView.addView(closeIv, new FrameLayout.LayoutParams(barHeight, barHeight, Gravity.TOP | Gravity.END));

        // The overlay window type from Android O on, the older phone type below it; either needs
        // the overlay permission.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so keys and input focus stay with the windows behind, while touches
        // inside still reach this view.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        // With top-start gravity, params.x and params.y are the window's top-left corner in screen
        // pixels.
        params.gravity = Gravity.TOP | Gravity.START;
    }

    /** Puts the game's view (already out of its parent) in the window; the window takes its size. */
    public void addGameView(View gameView) {
        // An unmeasured view falls back to the real screen size from GmLifecycleUtils, which is 0
        // until its init has run.
        int w = gameView.getMeasuredWidth() > 0 ? gameView.getMeasuredWidth() : GmLifecycleUtils.realW;
        int h = gameView.getMeasuredHeight() > 0 ? gameView.getMeasuredHeight() : GmLifecycleUtils.realH;
        // Truncated to whole pixels; the size must be set here before showAt adds the window.
        params.width = (int) (w * SCALE);
        params.height = (int) (h * SCALE);
        containerFl.addView(gameView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the window with its top-left corner at (x, y). */
    public void showAt(int x, int y) {
        params.x = x;
        params.y = y;
        // Uses the size set by addGameView; call it once per window, since it also registers the
        // receiver.
        windowManager.addView(floatView, params);
        // Configuration changes include rotation, after which the old position may be off screen.
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
        // The close button starts visible and hides 3 s later unless the window is touched.
        showClose();
    }

    public FloatView getFloatView() {
        return floatView;
    }

    public Timer getTimer() {
        return timer;
    }

    /** What the close button does: stops the window's timers and calls onClose. */
    public void close() {
        // Drops hide posts already queued, so the button is not changed after closing.
        handler.removeCallbacksAndMessages(null);
        timer.cancel();
        onClose.run();
    }

    /**
     * Each call cancels the previous hide task, so the button stays for the full 3 s after the
     * latest call.
     */
    private void showClose() {
        closeIv.setVisibility(View.VISIBLE);
        if (hideTask != null) {
            hideTask.cancel();
        }
        hideTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, so the view change is posted to the main thread.
                handler.post(() -> closeIv.setVisibility(View.GONE));
            }
        };
        try {
            timer.schedule(hideTask, HIDE_CLOSE_MILLIS);
        } catch (IllegalStateException e) {
            // The timer was cancelled when an activity was destroyed.
            timer = new Timer("FloatWindow", true);
            timer.schedule(hideTask, HIDE_CLOSE_MILLIS);
        }
    }

    private void moveTo(int x, int y) {
        // Before showAt, the view has no parent yet and updateViewLayout would fail, so the call
        // does nothing.
        if (floatView.getParent() == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Clamped to [0, screen − window]: with a 1080 px screen and a 432 px window, x = 900
        // becomes 648 and x = −20 becomes 0. A window wider than the screen gets 0.
        params.x = Math.max(0, Math.min(x, dm.widthPixels - params.width));
        params.y = Math.max(0, Math.min(y, dm.heightPixels - params.height));
        windowManager.updateViewLayout(floatView, params);
    }

    /** The window's root: passes touches to the game, except moves that start in the top strip. */
    public class FloatView extends FrameLayout {

        /**
         * The distance a finger must travel before a move counts as a drag rather than a tap.
         */
        private final int touchSlop;
        private LayoutListener layoutListener;
        private boolean inBar;
        private float downX;
        private float downY;
        private int startX;
        private int startY;

        FloatView(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        public void setLayoutListener(LayoutListener layoutListener) {
            this.layoutListener = layoutListener;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Lets the pip code learn the window's laid-out size; see LayoutListener.
            if (layoutListener != null) {
                layoutListener.onLayout(this);
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // On a down, the raw screen position, the window's origin and whether the touch is in
            // the strip are recorded. It returns false so the game view still gets the down.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getRawX();
                downY = ev.getRawY();
                startX = params.x;
                startY = params.y;
                inBar = ev.getY() < barHeight;
                showClose();
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // Takes over the gesture only once a strip touch passes the slop; the game view
                // then gets a cancel, and the following moves come to onTouchEvent.
                return inBar && (Math.abs(ev.getRawX() - downX) > touchSlop
                        || Math.abs(ev.getRawY() - downY) > touchSlop);
            }
            return false;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (inBar && ev.getAction() == MotionEvent.ACTION_MOVE) {
                // Raw screen coordinates are used because the window moves under the finger, which
                // would shift view-local ones. A finger 50 px right of its down moves the window
                // 50 px right of its start.
                moveTo(startX + (int) (ev.getRawX() - downX), startY + (int) (ev.getRawY() - downY));
            }
            // Returning true keeps this view receiving the gesture even when no child took the
            // down.
            return true;
        }
    }
}
