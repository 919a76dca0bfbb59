/*
 * Resumes the game view through the controller whenever a watched pause or stop arrives while the
 * floating window shows; the method name it is given is not used.
 */
package com.cydator.pip;

import android.app.Activity;
import android.view.View;

import com.cydator.sdk.common.base.hook.GmInstrumentation;

/**
 * The game's activity pauses its game when it goes to the back; while the game plays in the
 * floating window, this resumes it there (after the configured delay).
 */
public class LifeCycleCallback implements GmInstrumentation.OnLifeCycleCall {

    private final GameViewPipController controller;
    private final View gameView;

    public LifeCycleCallback(GameViewPipController controller, View gameView) {
        this.controller = controller;
        this.gameView = gameView;
    }

    @Override
    public void onLifeCycleCall(Activity activity, String method) {
        // Checked on every call, so lifecycle events after the window closes pass through
        // untouched.
        if (controller.isFloatWindowShowing()) {
            controller.resumeView(gameView);
        }
    }
}
