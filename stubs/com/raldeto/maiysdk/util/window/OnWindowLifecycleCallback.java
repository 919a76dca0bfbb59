// Stand-in for OnWindowLifecycleCallback of the floating-window library the SDK vendored under
// util.window, which no Maven registry serves: told when an EasyWindow is shown or laid out again.
package com.raldeto.maiysdk.util.window;

/**
 * Only show and update are reported here; EasyWindow's callback also has cancel and recycle.
 */
public interface OnWindowLifecycleCallback {

    /** The window was added over the activity and laid out. */
    default void onWindowShow(EasyWindow<?> easyWindow) {
    }

    /** The window's position or size changed (after its new layout). */
    default void onWindowUpdate(EasyWindow<?> easyWindow) {
    }
}
