/*
 * Drives the example game end to end in a Robolectric test. It starts StandInServer and builds
 * ExampleGameActivity, then waits for the SDK to ask for the guide and builds the guide from that
 * intent. It taps the guide's rl view, then taps the float ball to open the panel. After each step
 * it draws the windows into a PNG under target/, and finally stops the server whichever step
 * fails.
 */
package com.raldeto.maiysdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.server.StandInServer;
import com.raldeto.maiysdk.ui.activity.MLGuideActivity;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the example game under Robolectric against the stand-in server, as a player
 * would: the guide, the float ball, the main panel. Saves what the screen shows under target/.
 * Run with: mvn -B test -Dtest=ExampleStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class ExampleStart {

    /**
     * The class's qualifiers give 400×800 dp at xhdpi (2 px per dp), so the game window is
     * 800×1600 px. Native graphics mode makes the draws in save put real pixels in the bitmap.
     */
    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(18181);
        server.start();
        try {
            // setup() runs the activity through create, start and resume, so onCreate has already
            // created the SDK manager.
            Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            // Robolectric records startActivity calls instead of launching them, so the guide's
            // intent is fished out here and the guide is built by hand below.
            Intent guideIntent = waitForActivity(game);
            Activity guide = Robolectric.buildActivity(MLGuideActivity.class, guideIntent).setup().get();
            save(guide.getWindow().getDecorView(), null, "start-1-guide.png");
            // Tapping rl is how the player leaves the guide, which brings up the float ball.
            guide.findViewById(ResourceUtil.getId(guide, "rl")).performClick();
            // Advances the main looper's clock by 1 s so delayed posts, such as animations, run
            // before the screenshot.
            idle(1000);
            save(game.getWindow().getDecorView(), null, "start-2-float-ball.png");

            // The no-arg form, because the game's onCreate already created the manager.
            MaiySDKManager sdk = MaiySDKManager.getInstance();
            findFloatBall(game).performClick();
            idle(1000);
            // drawerPopupView was created by getActivityPop, and the tap on the ball showed it, so
            // its dialog exists here.
            Dialog panel = sdk.drawerPopupView.getDialog();
            // The panel's dialog is its own window, so it is drawn over the game's window to get
            // one picture.
            save(game.getWindow().getDecorView(), panel.getWindow().getDecorView(), "start-3-panel.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Tries up to 500 times with a 10 ms sleep between tries, about 5 s in all, then fails the
     * test.
     */
    private static Intent waitForActivity(Activity game) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // Returns and removes the next recorded start intent, or null when none has been
            // recorded yet.
            Intent intent = shadowOf(game).getNextStartedActivity();
            if (intent != null) return intent;
            // Runs whatever has been posted to the main looper, so a result posted there from
            // another thread can take effect before the next try.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError("the SDK did not start");
    }

    /**
     * Moves the looper's fake clock forward rather than waiting in real time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View findFloatBall(Activity game) {
        android.widget.FrameLayout decor = (android.widget.FrameLayout) game.getWindow().getDecorView();
        // Takes the decor's last child, relying on showFloatballs having added the ball to the
        // decor after everything else.
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    /** Draws the game's window and, over it, the panel's window into target/NAME. */
    static void save(View window, View over, String name) throws Exception {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        if (over != null) {
            // Drawn into the same canvas in its own coordinates, so the panel lands at the
            // picture's top-left.
            over.draw(canvas);
        }
        // target is resolved against the working directory and must already exist, or
        // FileOutputStream throws.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
