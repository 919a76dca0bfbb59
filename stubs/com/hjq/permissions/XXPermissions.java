// Stand-in for com.hjq.permissions.XXPermissions of the XXPermissions library, which no Maven
// registry here serves. It hands on to Android's own runtime-permission calls: checkPermission,
// Activity.requestPermissions (through the invisible PermissionFragment) and the settings pages.
package com.hjq.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;

public final class XXPermissions {

    private final Context mContext;
    private final ArrayList<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (permission != null && !mPermissions.contains(permission)) {
                    mPermissions.add(permission);
                }
            }
        }
        return this;
    }

    /**
     * Asks for the permissions given to permission(..). Already granted: onGranted(all, true) at
     * once. Otherwise the system dialog (or, for all-files access, its settings page) answers.
     */
    public void request(OnPermissionCallback callback) {
        ArrayList<String> permissions = new ArrayList<>(mPermissions);
        if (isGranted(mContext, permissions.toArray(new String[0]))) {
            if (callback != null) {
                callback.onGranted(permissions, true);
            }
            return;
        }
        // A Context that is not itself an Activity fails this cast in this stub, whereas
        // XXPermissions looks through a ContextWrapper's base contexts for the Activity it wraps.
        PermissionFragment.launch((Activity) mContext, permissions, callback);
    }

    /** True when every permission is granted (none given: true). */
    public static boolean isGranted(Context context, String... permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Opens the page where the user can grant the permissions by hand. */
    public static void startPermissionActivity(Activity activity, String... permissions) {
        Intent intent;
        if (permissions != null && Arrays.asList(permissions).contains(Permission.MANAGE_EXTERNAL_STORAGE)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent = manageStorageIntent(activity);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    static boolean isGranted(Context context, String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager();
            }
            // Before Android 11 all-files access is the two storage permissions.
            return isGranted(context, Permission.READ_EXTERNAL_STORAGE)
                    && isGranted(context, Permission.WRITE_EXTERNAL_STORAGE);
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    static boolean isSpecial(String permission) {
        return Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    static Intent manageStorageIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }
}
