package com.raldeto.maiysdk.example;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.fragment.MLSmallAccountControlFragment;

/**
 * The example game: its screen, its logged-in player, and the SDK started the way a game starts it.
 */
public class ExampleGameActivity extends Activity {
    /** The player the SDK's login stored; the login screens are not part of this code. */
    public static final String PLAYER = "maiy_player";
    public static final String TOKEN = "7d1f3c9a";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView gameScreen = new TextView(this);
        gameScreen.setText("示例游戏");
        gameScreen.setTextSize(28);
        gameScreen.setTextColor(Color.WHITE);
        gameScreen.setGravity(Gravity.CENTER);
        gameScreen.setBackgroundColor(0xFF2E5E3E);
        setContentView(gameScreen);

        DataUtil.setUserName(this, PLAYER);
        DataUtil.setToken(this, TOKEN);
        // The game logs the chosen small account in again.
        MLSmallAccountControlFragment.personalCenterCallBack_logoff = () ->
                Toast.makeText(this, "切换小号，重新登录游戏", Toast.LENGTH_SHORT).show();
        MaiySDKManager.getInstance(this);
    }
}
