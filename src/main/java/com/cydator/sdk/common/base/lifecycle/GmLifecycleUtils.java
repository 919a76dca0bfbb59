/*
 * Keeps the application and the real screen size in pixels for the rest of the SDK, and hooks
 * GmInstrumentation into the lifecycle. init must run before anything reads these fields.
 */
package com.cydator.sdk.common.base.lifecycle;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.cydator.sdk.common.base.hook.GmInstrumentation;

public class GmLifecycleUtils {

    public static Application application;
    /** The screen's real size in pixels (system bars included), read at init. */
    public static int realW;
    public static int realH;

    /** Called once when the SDK starts. */
    public static void init(Context context) {
        // Cast from the context's application context, so any context of the app works here.
        application = (Application) context.getApplicationContext();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        // Real metrics include the system bars. They are read only here, so they keep the
        // orientation the screen had at init.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        realW = metrics.widthPixels;
        realH = metrics.heightPixels;
        // Registers the lifecycle watcher used by picture in picture.
        GmInstrumentation.getInstance().init(application);
    }
}
