// Stand-in for EasyWindow of the floating-window library the SDK vendored under util.window, which no
// Maven registry serves: shows a view in an application window over the activity (TYPE_APPLICATION,
// so no overlay permission), registered in EasyWindowManager until recycle() removes it.
package com.raldeto.maiysdk.util.window;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.raldeto.maiysdk.util.window.draggable.AbstractWindowDraggableRule;

@SuppressWarnings("unchecked")
public class EasyWindow<X extends EasyWindow<?>> {

    private final Activity activity;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final WindowLayout decorView;
    private boolean showing;
    private String tag;
    private OnWindowLifecycleCallback lifecycleCallback;

    public static EasyWindow<?> with(Activity activity) {
        return new EasyWindow<EasyWindow<?>>(activity);
    }

    private EasyWindow(Activity activity) {
        this.activity = activity;
        windowManager = activity.getWindowManager();
        decorView = new WindowLayout(activity);
        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        // The game behind keeps its key input and the touches outside this window.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        EasyWindowManager.add(this);
    }

    public X setContentView(int layoutId) {
        View view = LayoutInflater.from(activity).inflate(layoutId, decorView, false);
        decorView.removeAllViews();
        decorView.addView(view);
        return (X) this;
    }

    public X setWindowAnim(int styleId) {
        params.windowAnimations = styleId;
        return refresh();
    }

    public X setWindowTag(String tag) {
        this.tag = tag;
        return (X) this;
    }

    String getWindowTag() {
        return tag;
    }

    public X setWindowLocation(int gravity, int x, int y) {
        params.gravity = gravity;
        params.x = x;
        params.y = y;
        return refresh();
    }

    /** Moves the window by touch with the given rule (null: the window stays put). */
    public X setWindowDraggableRule(AbstractWindowDraggableRule rule) {
        if (rule != null) {
            rule.start(this);
        } else {
            decorView.setOnTouchListener(null);
        }
        return (X) this;
    }

    public <V extends View> X setOnClickListenerByView(int id, final OnWindowViewClickListener<V> listener) {
        final V view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(EasyWindow.this, view);
                }
            });
        }
        return (X) this;
    }

    public X setOnWindowLifecycleCallback(OnWindowLifecycleCallback callback) {
        lifecycleCallback = callback;
        return (X) this;
    }

    public <V extends View> V findViewById(int id) {
        return (V) decorView.findViewById(id);
    }

    public View getDecorView() {
        return decorView;
    }

    public WindowManager.LayoutParams getWindowParams() {
        return params;
    }

    public int getWindowViewWidth() {
        return decorView.getWidth();
    }

    /** Adds the window over the activity, or lays it out again if it is already there. */
    public void show() {
        if (showing) {
            update();
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        params.token = activity.getWindow().getDecorView().getWindowToken();
        windowManager.addView(decorView, params);
        showing = true;
        // Posted, so the callback sees the window laid out (its width known).
        decorView.post(new Runnable() {
            @Override
            public void run() {
                if (showing && lifecycleCallback != null) {
                    lifecycleCallback.onWindowShow(EasyWindow.this);
                }
            }
        });
    }

    /** Applies changed window parameters (position, size) to the shown window. */
    public void update() {
        if (!showing) {
            return;
        }
        windowManager.updateViewLayout(decorView, params);
        decorView.post(new Runnable() {
            @Override
            public void run() {
                if (showing && lifecycleCallback != null) {
                    lifecycleCallback.onWindowUpdate(EasyWindow.this);
                }
            }
        });
    }

    /** Removes the window and forgets it: it cannot be shown again. */
    public void recycle() {
        // Removing the window tells the lifecycle callback nothing here, while EasyWindow reports
        // the cancel and recycle to it.
        if (showing) {
            showing = false;
            windowManager.removeViewImmediate(decorView);
        }
        EasyWindowManager.remove(this);
        lifecycleCallback = null;
    }

    private X refresh() {
        update();
        return (X) this;
    }

    /**
     * The window's root: while the drag rule reports a drag it takes the touches from its children,
     * and it keeps the touches that no child takes, so the rule sees the whole gesture.
     */
    private static class WindowLayout extends FrameLayout {
        private View.OnTouchListener touchListener;

        WindowLayout(Activity activity) {
            super(activity);
        }

        @Override
        public void setOnTouchListener(View.OnTouchListener listener) {
            super.setOnTouchListener(listener);
            touchListener = listener;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (touchListener != null && touchListener.onTouch(this, ev)) {
                return true;
            }
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return true;
        }
    }
}
