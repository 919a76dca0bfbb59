/*
 * Reads and writes one private SharedPreferences file through the application context, so any
 * Context reaches the same data. Strings and booleans are stored as they are. Objects go through
 * Java serialization, then Base64 without line breaks, and come back the same way. Writes use
 * apply, so reads see them at once while the disk write happens later.
 */
package com.raldeto.maiysdk.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The SDK's stored values, all in one SharedPreferences file. Objects are kept as Java
 * serialization in Base64, so they must be Serializable.
 */
public class SPUtils {
    private static final String SP_NAME = "maiysdk_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** "" when nothing is stored. */
    public static String getSharedStringData(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void setSharedStringData(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    /** false when nothing is stored. */
    public static boolean getSharedBooleanData(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static void setSharedBooleanData(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    /** null when nothing is stored or the stored bytes no longer read as an object. */
    public static Object getSharedObjectData(Context context, String key) {
        // A null default tells a missing key apart from a stored empty string.
        String str = getSp(context).getString(key, null);
        if (str == null) return null;
        try {
            // Decoding must use NO_WRAP to match the encoding in setSharedObjectData. Text that is
            // not Base64, or bytes for a class that has changed or is gone, throws here and ends
            // in the catch below.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                // Closed even when readObject throws.
                in.close();
            }
        } catch (Exception e) {
            Log.e("SPUtils", "getSharedObjectData " + key + ": " + e);
            return null;
        }
    }

    /** A null value removes the key. */
    public static void setSharedObjectData(Context context, String key, Object value) {
        if (value == null) {
            getSp(context).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes ObjectOutputStream's buffer; calling toByteArray before that could
            // return incomplete bytes.
            out.close();
            getSp(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            // A value that is not Serializable is not stored.
            Log.e("SPUtils", "setSharedObjectData " + key + ": " + e);
        }
    }
}
