/*
 * Shows a full-screen guide for the floating ball and records in shared preferences that it has
 * been seen. The guide closes when the user taps it or when a three-second timer fires, whichever
 * comes first. Both paths go through putAway, which slides the panel down, then shows the floating
 * ball and, when the speed flag is on, the speed popup, and finishes the activity. The timer and
 * its task are shared by initView, the tap handler and onDestroy, so each can cancel the pending
 * timeout.
 */
package com.raldeto.maiysdk.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 系统引导页  引导悬浮球的使用
 */
public class MLGuideActivity extends BasesActivity {
    private TimerTask task;
    private Timer timer;
    ImageView iv_logo;
    RelativeLayout rl;
    LinearLayout ll_guide_speed;
    MaiySDKManager maiySDKManager;

    @Override
    protected void createContentView(Bundle params) {
        setContentView(ResourceUtil.getLayoutId(this, "ml_active_guide"));
    }

    @Override
    public void initView() {
        maiySDKManager = MaiySDKManager.getInstance(this);
        rl = findViewById(ResourceUtil.getId(this, "rl"));
        iv_logo = findViewById(ResourceUtil.getId(this, "iv_logo"));
        ll_guide_speed = findViewById(ResourceUtil.getId(this, "ll_guide_speed"));
        // The flag is written as soon as the guide is built, so it counts as seen even if the user
        // leaves before it is dismissed.
        SPUtils.setSharedBooleanData(MLGuideActivity.this, "sp_key_guide_one", true);
        // The mipmap is passed as the fallback image used alongside the remote icon.
        ImageLoaderUtils.display(mContext, iv_logo, Constants.icon, ResourceUtil.getMipapId(mContext, "ml_view_icon"));
        rl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The tap dismisses the guide, so the timeout must not dismiss it a second time.
                task.cancel();
                putAway();
            }
        });
        // The same flag decides later in putAway whether the speed popup opens.
        if (DataUtil.getIspeedv(mContext)) {
            ll_guide_speed.setVisibility(View.VISIBLE);
        }
        // The null check keeps a second call from scheduling another timeout.
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's background thread, so the animation in putAway
                    // is posted to the UI thread.
                    task.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            putAway();
                        }
                    });
                }
            };

            //3000表示3秒之后执行run()
            timer = new Timer();
            timer.schedule(task, 3000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default back handling, so the guide
        // closes only by tap or timeout.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void putAway() {
        // The Y delta equals the value from DisplayUtil.getHeight, moving the panel straight down
        // out of view.
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, DisplayUtil.getHeight(this));
        animation.setDuration(BaseConstants.animDuration);
        animation.setFillBefore(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        rl.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl.clearAnimation();
                // Clearing the animation drops its final transform before the window state is
                // changed.
                displayWindow(0f);
                // The Handler is created inside an animation callback on the UI thread, so it
                // posts there after a 300 ms pause.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (DataUtil.getIspeedv(mContext)) {
                            // The SDK manager's activity hosts the popup because this activity
                            // finishes right after.
                            DialogUtil.openSpeedPop(MaiySDKManager.getInstance().getActivity(), true);
                        }
                        maiySDKManager.showFloatballs();
                        maiySDKManager.getActivityPop();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                }, 300);


            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending timeout from calling putAway on a destroyed activity,
        // and Timer.cancel ends the timer's thread.
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
