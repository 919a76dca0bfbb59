/*
 * Reads the host app's manifest meta-data and package information. All meta-data getters go
 * through getMetaData, which fetches the ApplicationInfo with GET_META_DATA on every call. It
 * turns any missing value, missing bundle or unknown package into an empty string, so callers
 * never see null. getApi is the only getter that reshapes the value.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.raldeto.maiysdk.net.SPUtils;

/** Values the host app gives in its manifest, and its package's version. */
public class Util {

    /**
     * The server's base address, meta-data MAIY_API_HOST of the host app, always ending in "/";
     * "" when the host app sets none.
     */
    public static String getApi(Context context) {
        String api = getMetaData(context, "MAIY_API_HOST");
        // Only a non-empty value gets the slash: "host/api" becomes "host/api/", while "" stays ""
        // so callers can still tell it is unset.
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
            // packageName may be any installed package, not only the host app.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The game's app id at the SDK's server, meta-data MAIY_APP_ID. */
    public static String getAppId(Context context) {
        return getMetaData(context, "MAIY_APP_ID");
    }

    /** "云手机" when the game runs on a cloud phone (SPUtils "sp_key_is_yun"). */
    public static String getAndroid(Context context) {
        // Returns whatever SPUtils stored under that key.
        return SPUtils.getSharedStringData(context, "sp_key_is_yun");
    }

    /** A value the channel's package gives, by its meta-data name. */
    public static String getChannelInfo(Context context, String name) {
        return getMetaData(context, name);
    }

    /** The game package's update version, meta-data MAIY_UPDATE_VERSION. */
    public static String getUpdateVersion(Context context) {
        return getMetaData(context, "MAIY_UPDATE_VERSION");
    }

    /** The payment server's address, meta-data MAIY_PAY_HOST. */
    public static String getPayUrl(Context context) {
        return getMetaData(context, "MAIY_PAY_HOST");
    }

    public static int getTargetSdkVersion(Context context) {
        // Read from the context's ApplicationInfo, with no PackageManager call.
        return context.getApplicationInfo().targetSdkVersion;
    }

    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A number-like value is read by Android as a number, so it is not asked for as a String.
            Object value = metaData == null ? null : metaData.get(name);
            // A value written as 1.0 in the manifest comes back as a Float and prints as "1.0"; a
            // missing name gives "".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
