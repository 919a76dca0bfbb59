/*
 * Every public method checks canLoad first and then builds one Glide request for the ImageView;
 * the methods differ only in the transformation and in whether a placeholder is set. Corner radii
 * are given in dp and turned into pixels through DisplayUtil.dip2px at each call, so they follow
 * the device's density. canLoad is the single gate that keeps requests away from a null view or a
 * dying Activity.
 */
package com.raldeto.maiysdk.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads network images into ImageViews with Glide. The placeholder shows while loading and
 * stays when the url is empty or fails.
 */
public class ImageLoaderUtils {

    /** Plain image, fitted as the ImageView's scale type says. */
    public static void display(Context context, ImageView imageView, String url, int placeholder) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // The same drawable serves as placeholder and error image, so a failed load looks like a
        // load that never finished.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /** Cropped to fill the view, with 8dp rounded corners (icons, pictures, QR codes). */
    public static void displayRound(Context context, ImageView imageView, String url, int placeholder) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(context, 8)))
                        .placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /** Whole image (not cropped) with 8dp rounded corners, e.g. banners. */
    public static void displayRoundNoCrop(Context context, ImageView imageView, String url, int placeholder) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(DisplayUtil.dip2px(context, 8)))
                        .placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /** Cropped to fill the view, with 4dp rounded corners. */
    public static void displayCorners(Context context, ImageView imageView, String url, int placeholder) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(context, 4)))
                        .placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /** Whole image with 4dp rounded corners and no placeholder (small icons). */
    public static void displayRounds(Context context, ImageView imageView, String url) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // No placeholder or error drawable is set here, unlike the other methods.
        Glide.with(context).load(url)
                .apply(new RequestOptions().transform(new RoundedCorners(DisplayUtil.dip2px(context, 4))))
                .into(imageView);
    }

    /** Glide refuses an Activity that is already destroyed. */
    private static boolean canLoad(Context context, ImageView imageView) {
        // A null context or view ends the request silently instead of throwing.
        if (context == null || imageView == null) {
            return false;
        }
        // Only an Activity can be finishing or destroyed; an application context or any other
        // context always passes.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
