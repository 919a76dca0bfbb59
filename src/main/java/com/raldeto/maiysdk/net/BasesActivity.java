/*
 * Base of the SDK's activities. onCreate stores the context, then calls createContentView and
 * initView in that order, so initView can find the views the content view set. displayWindow
 * controls how much of what lies behind is dimmed.
 */
package com.raldeto.maiysdk.net;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Base of the SDK's activities: sets the content view, then lets the subclass find its views.
 */
public abstract class BasesActivity extends Activity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The subclass must set its content view here, or initView finds no views.
        createContentView(savedInstanceState);
        initView();
    }

    protected abstract void createContentView(Bundle savedInstanceState);

    public abstract void initView();

    /**
     * Dims what lies behind this window: 0 leaves the game fully visible.
     */
    public void displayWindow(float dimAmount) {
        // The amount takes effect only with FLAG_DIM_BEHIND, added after it, and runs from 0 (no
        // dimming) to 1 (fully dark).
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = dimAmount;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
