/*
 * Converts dp to pixels and reads screen sizes and the host app's label through a Context. Every
 * dp overload funnels into dip2px(Context, float), so the rounding rule lives in one place, and
 * getScreenHeights falls back to getHeight when no WindowManager is available.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before the int cast to round to nearest: 10dp at density 2.75 gives 27.5 + 0.5
        // = 28. The cast truncates toward zero, so negative values round differently.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(float dpValue, Context context) {
        return dip2px(context, dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    /** Width of the display area in px. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the display area in px. */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Full height of the screen in px, system bars included. */
    public static int getScreenHeights(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return getHeight(context);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the whole display, unlike the Resources metrics that getHeight
        // reads.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /** The host app's label. */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return String.valueOf(packageManager.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives an empty label instead of an exception.
            return "";
        }
    }
}
