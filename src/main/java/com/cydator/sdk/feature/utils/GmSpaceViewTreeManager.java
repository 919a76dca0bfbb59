/*
 * Searches a view tree. One search walks the whole tree for the largest game surface: a
 * SurfaceView, a WebView, or a view whose class or a superclass has the name in TX_WEB_VIEW. The
 * other finds the first view whose class name matches exactly. Both walk depth-first, visiting
 * children in index order.
 */
package com.cydator.sdk.feature.utils;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class GmSpaceViewTreeManager {

    /**
     * Matched by name, so this code needs no compile-time dependency on that class.
     */
    private static final String TX_WEB_VIEW = "com.tencent.smtt.sdk.WebView";

    /**
     * The game's view under root: the largest SurfaceView (GLSurfaceView included), WebView or
     * Tencent X5 WebView; null when there is none.
     */
    public static View findTargetView(View root) {
        return findLargest(root, null);
    }

    private static View findLargest(View view, View best) {
        // A matching view's own children are not searched.
        if (view instanceof SurfaceView || view instanceof WebView || isTxWebView(view)) {
            // Strictly larger wins, so on equal areas the one found first stays.
            if (best == null || area(view) > area(best)) {
                return view;
            }
            return best;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The best so far is carried through every branch, so the result is the largest
                // across the whole tree.
                best = findLargest(group.getChildAt(i), best);
            }
        }
        return best;
    }

    private static long area(View view) {
        // Done in long so big sizes cannot overflow int: 50000×50000 is 2.5 billion.
        return (long) view.getWidth() * view.getHeight();
    }

    /** True when the view's class is or extends com.tencent.smtt.sdk.WebView. */
    public static boolean isTxWebView(View view) {
        // Walks up to Object, so subclasses of that WebView also count.
        for (Class<?> c = view.getClass(); c != null; c = c.getSuperclass()) {
            if (TX_WEB_VIEW.equals(c.getName())) {
                return true;
            }
        }
        return false;
    }

    /** The first view under root (root included) whose class is named className. */
    public static View findInvokeMatchingView(View root, String className) {
        // Exact class name only; subclasses of className do not match.
        if (root.getClass().getName().equals(className)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findInvokeMatchingView(group.getChildAt(i), className);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
