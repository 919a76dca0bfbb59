// Stand-in for OnWindowViewClickListener of the floating-window library the SDK vendored under
// util.window, which no Maven registry serves: a click on a view of an EasyWindow.
package com.raldeto.maiysdk.util.window;

import android.view.View;

public interface OnWindowViewClickListener<V extends View> {

    void onClick(EasyWindow<?> easyWindow, V view);
}
