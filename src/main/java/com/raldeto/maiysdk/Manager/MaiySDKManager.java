/*
 * Acts as the SDK's single entry point and holds the game's Activity. The first
 * getInstance(Context) creates it and runs start, which sets up the lifecycle utilities and asks
 * for the game's info. When the info arrives, it shows either the guide or the float ball and
 * readies the panel. A tap on the ball opens the panel fragment. recycle clears the login and the
 * views and drops the instance, so the next getInstance(Context) starts over.
 */
package com.raldeto.maiysdk.Manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils;
import com.gmspace.gminputdetection.GmtTool;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLGuideActivity;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

/**
 * The SDK's entry point for the game: made with the game's Activity, it fetches the game's info,
 * shows the guide on the first start, then the float ball, whose tap opens the main panel.
 */
public class MaiySDKManager {
    /**
     * The tag under which the panel fragment is added.
     */
    private static final String PANEL_TAG = "MLMainActivityPopManager";
    /**
     * At most one at a time; recycle sets it to null.
     */
    private static MaiySDKManager instance;
    private final Activity activity;
    /**
     * Created on first show and kept, so later shows only change its visibility.
     */
    private ImageView floatBall;
    /**
     * recycle resets it to false.
     */
    public boolean isOpen;
    /**
     * The main panel; getActivityPop() makes it.
     */
    public MLMainActivityPopManager drawerPopupView;

    private MaiySDKManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The first call, made by the game with its Activity, creates the manager and starts the SDK;
     * later calls from the SDK's own pages return the same one.
     */
    public static MaiySDKManager getInstance(Context context) {
        // The first caller must pass an Activity, or the cast throws a ClassCastException. Later
        // calls ignore their argument.
        if (instance == null) {
            instance = new MaiySDKManager((Activity) context);
            instance.start();
        }
        return instance;
    }

    /**
     * Null before the first getInstance(Context) and after recycle.
     */
    public static MaiySDKManager getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    private void start() {
        // Runs first, so the screen size and the lifecycle watcher are ready before any pip or
        // window code.
        GmLifecycleUtils.init(activity);
        DataRequestUtil.getInstance(activity).getGameInfo(info -> {
            // A reply arriving after recycle, or for an older manager, is dropped, so it cannot
            // add views to a dropped manager's activity.
            if (instance != this) {
                return;
            }
            // The ball's image comes from here, so it is read before showFloatballs.
            Constants.icon = DataUtil.getGameIcon(activity);
            // The flag reads false until it has been stored, so the first start shows the guide.
            if (!SPUtils.getSharedBooleanData(activity, "sp_key_guide_one")) {
                // The guide shows the float ball and readies the panel when it slides away.
                activity.startActivity(new Intent(activity, MLGuideActivity.class));
            } else {
                showFloatballs();
                getActivityPop();
            }
            // Started on both paths; openPanel stops it the first time the panel is added.
            GmtTool.startMonitor();
        });
    }

    public MLMainActivityPopManager getActivityPop() {
        // Created once; later calls return the same panel, and recycle leaves it to the dropped
        // manager.
        if (drawerPopupView == null) {
            drawerPopupView = MLMainActivityPopManager.newInstance();
        }
        return drawerPopupView;
    }

    public void showFloatballs() {
        if (floatBall == null) {
            floatBall = new ImageView(activity);
            // 48 dp, i.e. 96 px at xhdpi.
            int size = DisplayUtil.dip2px(activity, 48);
            // Centred vertically on the start edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
            ImageLoaderUtils.display(activity, floatBall, Constants.icon, ResourceUtil.getMipapId(activity, "ml_view_icon"));
            floatBall.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    openPanel();
                }
            });
            ((FrameLayout) activity.getWindow().getDecorView()).addView(floatBall, params);
        }
        // Shown on every call, including after hideFloatballs.
        floatBall.setVisibility(View.VISIBLE);
    }

    public void hideFloatballs() {
        if (floatBall != null) {
            floatBall.setVisibility(View.GONE);
        }
    }

    /**
     * The panel is added the first time and only shown again after that, so its pages stay.
     */
    private void openPanel() {
        MLMainActivityPopManager panel = getActivityPop();
        // The fragment stays added after it is first shown, so later taps only show its dialog
        // again.
        if (panel.isAdded()) {
            panel.showDialog();
        } else {
            // The first opening also stops the monitor and hides the ball; later openings do
            // neither.
            panel.show(activity.getFragmentManager(), PANEL_TAG);
            GmtTool.stopMonitor();
            hideFloatballs();
        }
    }

    /**
     * The player chose a small account (Constants.altUsername): it becomes the account the SDK
     * speaks for, and the panel closes while the game logs it in.
     */
    public void SwitchAccounts() {
        // Stored under its own key, which recycle clears.
        SPUtils.setSharedStringData(activity, "sp_key_string_altusername", Constants.altUsername);
        if (drawerPopupView != null) {
            drawerPopupView.hideDialog();
        }
    }

    /**
     * Logs the player out: the float ball and the panel go, and the next getInstance starts the
     * SDK again.
     */
    public void recycle() {
        // The login is cleared at once, on the calling thread, before the views are removed.
        DataUtil.setUserName(activity, "");
        DataUtil.setToken(activity, "");
        SPUtils.setSharedStringData(activity, "sp_key_string_altusername", "");
        // A web page's logout comes on the WebView's own thread; the views go on the main one.
        activity.runOnUiThread(() -> {
            if (floatBall != null) {
                ((FrameLayout) activity.getWindow().getDecorView()).removeView(floatBall);
            }
            // Removing is skipped when the panel was never added.
            if (drawerPopupView != null && drawerPopupView.isAdded()) {
                // Allowing state loss lets the removal go through even after the activity has
                // saved its state.
                activity.getFragmentManager().beginTransaction().remove(drawerPopupView).commitAllowingStateLoss();
            }
        });
        // Reset at once, before the posted removal runs, so a getInstance(Context) right after
        // this already builds a new manager.
        isOpen = false;
        instance = null;
    }
}
