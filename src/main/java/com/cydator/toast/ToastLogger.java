/*
 * Logs a message and, once GmLifecycleUtils holds an application, also shows it as a short toast
 * on the main thread from any thread.
 */
package com.cydator.toast;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils;

public class ToastLogger {

    public static final Logger logger = new Logger();

    /** Logs the text and shows it as a short toast on the main thread. */
    public static void show(final String msg) {
        logger.log(msg);
        // Before the SDK has started there is no context for a toast, so the message is only
        // logged.
        if (GmLifecycleUtils.application == null) {
            return;
        }
        Runnable toast = () -> Toast.makeText(GmLifecycleUtils.application, msg, Toast.LENGTH_SHORT).show();
        // Already on the main thread, it shows at once; from other threads it is posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }

    public static class Logger {
        public void log(String msg) {
            Log.d("ToastLogger", msg);
        }
    }
}
