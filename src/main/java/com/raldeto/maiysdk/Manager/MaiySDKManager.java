package com.raldeto.maiysdk.Manager;

import android.app.Activity;
import android.content.Context;

import com.raldeto.maiysdk.net.DataUtil;

/**
 * The SDK's entry point for the game: created with the game's Activity, it holds the float ball
 * and the main panel.
 */
public class MaiySDKManager {
    private static MaiySDKManager instance;
    private final Activity activity;
    public boolean isOpen;

    private MaiySDKManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The first call, made by the game with its Activity, creates the manager; later calls from
     * the SDK's own pages return the same one.
     */
    public static MaiySDKManager getInstance(Context context) {
        if (instance == null) {
            instance = new MaiySDKManager((Activity) context);
        }
        return instance;
    }

    public static MaiySDKManager getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Logs the player out of the SDK.
     */
    public void recycle() {
        DataUtil.setUserName(activity, "");
        DataUtil.setToken(activity, "");
        isOpen = false;
    }
}
