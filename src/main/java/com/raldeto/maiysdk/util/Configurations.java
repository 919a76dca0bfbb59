/*
 * Gives the path of the directory where downloaded apk files are kept, creating it first.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;

import java.io.File;

public class Configurations {

    /**
     * The folder downloaded apks go to, ending with a separator: "apk" under the app's external
     * files dir, or under its files dir when there is no external storage. Made if missing.
     */
    public static String getInstallDirectoryPath(Context context) {
        File dir = context.getExternalFilesDir("apk");
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to internal storage.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "apk");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
