/*
 * Reads device and host-app facts for request fields and logs, and saves pictures.
 * getCacheBitmapFromView draws a view into a bitmap, and saveImageToGallery can write that bitmap
 * to the gallery. Lookups that fail give "" rather than throwing.
 */
package com.raldeto.maiysdk.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.OutputStream;

public class DeviceUtil {

    /** Manifest meta-data of the host app that carries the game's id. */
    private static final String META_GAME_ID = "MAIY_GAME_ID";

    /** The game's id, from the host app's manifest meta-data "MAIY_GAME_ID"; "" when absent. */
    public static String getGameId(Context context) {
        try {
            // GET_META_DATA is needed here; without it metaData is null.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // The null check makes a missing key give "" instead of the text "null".
            if (metaData != null && metaData.get(META_GAME_ID) != null) {
                // A number in the manifest arrives as an Integer.
                return String.valueOf(metaData.get(META_GAME_ID));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("DeviceUtil", "getGameId: " + e.getMessage());
        }
        return "";
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /** The device's product name, e.g. for payment logs. */
    public static String getPhoneMode() {
        return Build.PRODUCT;
    }

    /** The maker, as UnionPay's device pay (Huawei Pay, Samsung Pay, ...) tells them apart. */
    public static String getUPPayBrand() {
        return Build.MANUFACTURER;
    }

    /** Android's version, e.g. "14". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The host app's version name. */
    public static String getVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be null when the manifest sets none, so "" is given in that case.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** No OAID provider (MSA SDK) is in the build, so there is no OAID to give: "". */
    public static String getOaid(Context context) {
        return "";
    }

    /**
     * Saves the bitmap as a PNG in the gallery (Pictures) through MediaStore. Returns false when it
     * could not be written.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The milliseconds in the name keep successive saves from sharing one name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // From Android 10, RELATIVE_PATH places the file in Pictures, and IS_PENDING 1 hides it
        // from other apps until it is fully written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
        }
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = resolver.openOutputStream(uri);
            if (out == null) {
                // The row inserted above is removed so that no empty entry stays in the gallery.
                resolver.delete(uri, null, null);
                return false;
            }
            try {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // finally closes the stream even when compress throws; a failure in close lands in
                // the outer catch.
                out.close();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Clearing IS_PENDING publishes the finished image.
                ContentValues done = new ContentValues();
                done.put(MediaStore.Images.Media.IS_PENDING, 0);
                resolver.update(uri, done, null, null);
            }
            return true;
        } catch (Exception e) {
            Log.e("DeviceUtil", "saveImageToGallery: " + e.getMessage());
            if (uri != null) {
                try {
                    // Any failure after the insert removes the half-written row; an error in that
                    // delete is ignored, so false is still returned.
                    resolver.delete(uri, null, null);
                } catch (Exception ignored) {
                }
            }
            return false;
        }
    }

    /**
     * Draws the view into a new bitmap of its size (white behind it). A view not laid out yet is
     * measured at its wanted size first.
     */
    public static Bitmap getCacheBitmapFromView(Context context, View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            // UNSPECIFIED with size 0 lets the view take the size it wants; layout then places it
            // at the origin so that draw has bounds.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
        }
        // createBitmap rejects a width or height of zero, so each side is at least 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // An ARGB_8888 bitmap starts transparent; white fills whatever the view leaves undrawn.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
