/*
 * Builds the example game's screen in code: a SurfaceView for the game to draw into, a centred
 * title, and a button in the top-end corner that hands this activity to the pip controller. It
 * then stores a player name and token through DataUtil and sets the small-account logoff callback.
 * Only after that does it create the SDK manager, so the login is already stored when the SDK
 * starts.
 */
package com.raldeto.maiysdk.example;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydator.pip.GameViewPipController;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.fragment.MLSmallAccountControlFragment;

/**
 * The example game: its screen (the game draws into a SurfaceView), its logged-in player, the SDK
 * started the way a game starts it, and a button that plays on in a small window.
 */
public class ExampleGameActivity extends Activity {
    /** The player the SDK's login stored; the login screens are not part of this code. */
    public static final String PLAYER = "maiy_player";
    public static final String TOKEN = "7d1f3c9a";
    /**
     * One controller per activity; every click of the button goes to this same instance.
     */
    public final GameViewPipController pipController = new GameViewPipController();
    public SurfaceView gameView;
    public Button pipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout screen = new FrameLayout(this);
        screen.setBackgroundColor(0xFF2E5E3E);
        gameView = new SurfaceView(this);
        screen.addView(gameView);
        TextView title = new TextView(this);
        title.setText("示例游戏");
        title.setTextSize(28);
        title.setTextColor(Color.WHITE);
        screen.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        pipButton = new Button(this);
        pipButton.setText("小窗");
        // The click passes this activity, so the controller works on this game's window and views.
        pipButton.setOnClickListener(v -> pipController.enterPip(this));
        screen.addView(pipButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setContentView(screen);

        // Stored before getInstance below, so the values are in place when the SDK's start runs.
        DataUtil.setUserName(this, PLAYER);
        DataUtil.setToken(this, TOKEN);
        // The game logs the chosen small account in again.
        MLSmallAccountControlFragment.personalCenterCallBack_logoff = () ->
                Toast.makeText(this, "切换小号，重新登录游戏", Toast.LENGTH_SHORT).show();
        // The first getInstance call: it needs this Activity, creates the manager and starts the
        // SDK. The result is not kept here because getInstance() returns it later.
        MaiySDKManager.getInstance(this);
    }
}
