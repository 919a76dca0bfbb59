// Stand-in for EasyWindowManager of the floating-window library the SDK vendored under util.window,
// which no Maven registry serves: the windows made by EasyWindow, found by their tag.
package com.raldeto.maiysdk.util.window;

import java.util.ArrayList;
import java.util.List;

public final class EasyWindowManager {

    private static final List<EasyWindow<?>> WINDOWS = new ArrayList<>();

    private EasyWindowManager() {
    }

    static void add(EasyWindow<?> window) {
        WINDOWS.add(window);
    }

    static void remove(EasyWindow<?> window) {
        WINDOWS.remove(window);
    }

    /** The window with this tag, or null. */
    public static EasyWindow<?> findWindowInstanceByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (EasyWindow<?> window : WINDOWS) {
            if (tag.equals(window.getWindowTag())) {
                return window;
            }
        }
        return null;
    }

    /** Shows the window with this tag again (it stays where it was if it is showing). */
    public static void showWindowByTag(String tag) {
        EasyWindow<?> window = findWindowInstanceByTag(tag);
        if (window != null) {
            window.show();
        }
    }

    /** Removes the window with this tag for good. */
    public static void recycleWindowByTag(String tag) {
        EasyWindow<?> window = findWindowInstanceByTag(tag);
        if (window != null) {
            window.recycle();
        }
    }
}
