/*
 * Checks, installs and deletes downloaded files, mainly apks. apkIsIntegrity and fileIsExists
 * catch every exception and answer false. installApk logs and returns instead of throwing when the
 * file is missing or no installer activity exists. deleteFile reports whether the path ends up
 * absent.
 */
package com.raldeto.maiysdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import java.io.File;

public class FileUtil {

    /** True when the file is an apk that the PackageManager can parse (a whole download). */
    public static boolean apkIsIntegrity(Context context, String filePath) {
        try {
            // getPackageArchiveInfo returns null for a truncated or otherwise unparsable archive,
            // so a partial download fails here.
            PackageInfo info = context.getPackageManager()
                    .getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            return info != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Hands the apk to the system's package installer (ACTION_VIEW). The apk goes as a file:// uri;
     * Android 7+ refuses those through StrictMode, so that check is lifted for this one start.
     */
    public static void installApk(Context context, File file) {
        if (file == null || !file.exists()) {
            Log.e("FileUtil", "installApk: no file " + file);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The current policy is captured first so the finally block restores it whether
        // startActivity succeeds or throws; exceptions other than ActivityNotFoundException still
        // propagate after the restore.
        StrictMode.VmPolicy oldPolicy = StrictMode.getVmPolicy();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("FileUtil", "installApk: " + e.getMessage());
        } finally {
            StrictMode.setVmPolicy(oldPolicy);
        }
    }

    public static boolean fileIsExists(String filePath) {
        try {
            // A null path makes the File constructor throw, which lands in the catch as false.
            return new File(filePath).exists();
        } catch (Exception e) {
            return false;
        }
    }

    /** Deletes the file; true when it is gone. */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // A path that never existed also counts as deleted; the result is false only when the file
        // exists and delete fails.
        return !file.exists() || file.delete();
    }
}
