/*
 * Registers one shared instance for the application's activity lifecycle. It forwards only pauses
 * and stops, and only while enterPip is set, a listener is present and the activity's local class
 * name equals inPipActivity. The pip code sets those three fields; init must run before any event
 * arrives.
 */
package com.cydator.sdk.common.base.hook;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the activities' lifecycle for picture in picture: while the game is in the floating
 * window, the pause and stop of the activity it came from are passed to onLifeCycleCall.
 */
public class GmInstrumentation implements Application.ActivityLifecycleCallbacks {

    public interface OnLifeCycleCall {
        void onLifeCycleCall(Activity activity, String method);
    }

    /**
     * Becomes true after the first registration and is never reset here.
     */
    public static boolean isInitSuccess;

    private static final GmInstrumentation INSTANCE = new GmInstrumentation();

    /**
     * Set by the pip code; while false, no event is forwarded.
     */
    public boolean enterPip;
    /** getLocalClassName() of the activity whose game view went into the window. */
    public String inPipActivity;
    public OnLifeCycleCall onLifeCycleCall;

    public static GmInstrumentation getInstance() {
        return INSTANCE;
    }

    private Application application;

    public void init(Application application) {
        // Calling init again with the same application does nothing; a different one moves the
        // registration over.
        if (this.application == application) {
            return;
        }
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        isInitSuccess = true;
    }

    private void dispatch(Activity activity, String method) {
        // Matched by class name, so any instance of that activity class passes, not only the one
        // that went into the window.
        if (enterPip && onLifeCycleCall != null && activity.getLocalClassName().equals(inPipActivity)) {
            onLifeCycleCall.onLifeCycleCall(activity, method);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatch(activity, "onPause");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        dispatch(activity, "onStop");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
