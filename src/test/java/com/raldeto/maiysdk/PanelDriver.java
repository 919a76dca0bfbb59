/*
 * Builds one SDK session per test under Robolectric. The constructor starts the shared server,
 * clears ClickUtils' static click gate, marks the first guide as seen, launches
 * ExampleGameActivity, waits until the manager's drawer popup exists, then taps the float ball and
 * idles so the panel is open before panel is read. The later helpers find views in the panel's
 * dialog by id name, report the visible child fragment and tap nav rows, each idling the main
 * looper afterwards. end(), which close() calls, recycles the manager and drops EventBus's default
 * instance so the next test starts with fresh state.
 */
package com.raldeto.maiysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MLMainActivityPopManager;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.example.ExampleGameActivity;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.util.ClickUtils;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Drives the example game the way a player does: starts it (the guide seen before), opens the
 * SDK's panel from the float ball, taps its tabs. close() ends the SDK after each test.
 */
public class PanelDriver {
    public final Activity game;
    public final MLMainActivityPopManager panel;

    public PanelDriver() {
        SdkTestSupport.server();
        resetClickGate();
        // Set before the activity is built, so the game starts as if the first guide had already
        // been seen.
        SPUtils.setSharedBooleanData(RuntimeEnvironment.getApplication(), "sp_key_guide_one", true);
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // The float ball is tapped only after drawerPopupView exists; otherwise panel could be
        // captured as null.
        SdkTestSupport.await(() -> MaiySDKManager.getInstance().drawerPopupView != null);
        floatBall().performClick();
        // Half a second of looper time lets the panel's opening run before drawerPopupView is
        // captured.
        idle(500);
        panel = MaiySDKManager.getInstance().drawerPopupView;
    }

    /** ClickUtils' gate is static while Robolectric's clock starts again for each test. */
    public static void resetClickGate() {
        try {
            Field last = ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Writing -1 into the static field replaces whatever the previous test left there,
            // which may lie ahead of this test's restarted clock.
            last.setLong(null, -1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public View floatBall() {
        FrameLayout decor = (FrameLayout) game.getWindow().getDecorView();
        // The float ball is taken to be the last child of the decor FrameLayout, so any view added
        // after it would be returned instead.
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    /** A view of the panel by its id name. */
    public View view(String id) {
        return panel.getDialog().findViewById(ResourceUtil.getId(game, id));
    }

    /** The page the panel shows now (the top of its stack). */
    public Fragment shown() {
        for (Fragment fragment : panel.getChildFragmentManager().getFragments()) {
            // Returns the first added, non-hidden child fragment in the FragmentManager's order,
            // or null when there is none.
            if (fragment.isAdded() && !fragment.isHidden()) return fragment;
        }
        return null;
    }

    /** Taps the tab at this position of the nav ("rv_nav" in portrait). */
    public void tapNav(String navId, int position) {
        RecyclerView nav = (RecyclerView) view(navId);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the position must be one the nav currently shows.
        nav.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(500);
    }

    /**
     * Ends the SDK. Its pages may still wait for answers, so they are left as they are; only the
     * EventBus starts anew, so that they hear no later test's events.
     */
    public static void end() {
        if (MaiySDKManager.getInstance() != null) {
            MaiySDKManager.getInstance().recycle();
        }
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // Nulling the static field makes the next EventBus.getDefault() build a new bus, so
            // pages left from this test keep no subscriptions on it.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void close() {
        end();
    }
}
