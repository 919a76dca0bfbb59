/*
 * Each public getter only fixes the resource type and delegates to getIdentifier, which asks the
 * context's Resources for that name and type within context.getPackageName().
 */
package com.raldeto.maiysdk.util;

import android.content.Context;

/**
 * Looks resources up by name in the host app's package, so the SDK works without an R class.
 * A name that does not exist gives 0.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getMipapId(Context context, String name) {
        return getIdentifier(context, name, "mipmap");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // The package comes from the context, so the SDK's resources are found only once they are
        // merged into the running app's package. A missing name or wrong type yields 0, which
        // callers must check before inflating or drawing.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
