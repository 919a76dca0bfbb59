package com.raldeto.maiysdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.server.StandInServer;

import java.util.function.BooleanSupplier;

/**
 * What the tests share: the stand-in server on the port the manifest's MAIY_API_HOST names, the
 * logged-in player, and waiting for a request's answer on the main looper.
 */
public final class SdkTestSupport {
    public static final int PORT = 18181;
    private static StandInServer server;

    private SdkTestSupport() {
    }

    public static synchronized StandInServer server() {
        if (server == null) {
            server = new StandInServer(PORT);
            try {
                server.start();
            } catch (java.net.BindException e) {
                // An earlier Robolectric sandbox in this JVM serves the port already.
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Stores the player the way the SDK's login would. */
    public static void login(Context context) {
        server();
        DataUtil.setUserName(context, "maiy_player");
        DataUtil.setToken(context, "7d1f3c9a");
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
