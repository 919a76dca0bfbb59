/*
 * Starts the game in the floating window on the window's first laid-out size: it shows
 * containerFl, resumes the game view through the controller and sends the game's task to the back.
 */
package com.cydator.pip;

import android.app.Activity;
import android.view.View;

import com.cydator.sdk.feature.floatview.LayoutListener;

/**
 * When the floating window is first laid out: shows the game in it, resumes the game there and
 * moves the game's task to the back, as system picture in picture does.
 */
public class LayoutCallback implements LayoutListener.Callback {

    private final GameViewPipController controller;
    private final Activity activity;
    private boolean shown;

    public LayoutCallback(GameViewPipController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onSizeChanged(View view, int width, int height) {
        // Only the first size counts; later sizes, such as after a rotation, do nothing.
        if (shown) {
            return;
        }
        shown = true;
        controller.floatWindow.containerFl.setVisibility(View.VISIBLE);
        if (controller.getGameView() != null) {
            controller.resumeView(controller.getGameView());
        }
        // true lets the task move back even when this activity is not its root.
        activity.moveTaskToBack(true);
    }
}
