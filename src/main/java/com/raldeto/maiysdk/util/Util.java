package com.raldeto.maiysdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Values the host app gives in its manifest, and its package's version. */
public class Util {

    /**
     * The server's base address, meta-data MAIY_API_HOST of the host app, always ending in "/";
     * "" when the host app sets none.
     */
    public static String getApi(Context context) {
        String api = getMetaData(context, "MAIY_API_HOST");
        if (api.length() > 0 && !api.endsWith("/")) api = api + "/";
        return api;
    }

    /** The channel the game was published through, meta-data MAIY_CHANNEL; "" when not set. */
    public static String getChannel(Context context) {
        return getMetaData(context, "MAIY_CHANNEL");
    }

    /** The versionCode of an installed package; 0 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A number-like value is read by Android as a number, so it is not asked for as a String.
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
