/*
 * Checks and requests the permission to draw over other apps. The request opens the system
 * settings screen for this package and watches the application's activity lifecycle. When the
 * requesting activity resumes, the answer is the permission's state at that moment.
 */
package com.cydator.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.cydator.sdk.common.base.inerface.GmOnPermissionResult;

public class PermissionChecker {

    public static boolean hasOverlayPermission(Context context) {
        // Below Android M this permission is granted at install, so it counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system's overlay settings for this app; when the activity comes back to the front,
     * reports whether the permission is now granted.
     */
    public static void requestOverlayPermission(final Activity activity, final GmOnPermissionResult result) {
        // Already granted: the answer is given at once without leaving the app.
        if (hasOverlayPermission(activity)) {
            result.permissionResult(true);
            return;
        }
        final Application application = activity.getApplication();
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                // Only the requesting activity counts. The callback unregisters before answering,
                // so it answers once.
                if (a == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    result.permissionResult(hasOverlayPermission(a));
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // If the activity is destroyed before it resumes, the callback is dropped and no
                // answer is ever given.
                if (a == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        };
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
            // Registered only after startActivity succeeded, so a failed start leaves no callback
            // behind.
            application.registerActivityLifecycleCallbacks(callbacks);
        } catch (Exception e) {
            // When no settings screen can be opened, the answer is false.
            result.permissionResult(false);
        }
    }
}
