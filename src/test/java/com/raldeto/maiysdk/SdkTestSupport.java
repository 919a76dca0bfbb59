/*
 * Holds the static fixtures that every test reaches: one StandInServer per JVM, the port it bound,
 * and helpers that write the player's name and token, the game id and an installed game-box
 * package into Robolectric's shadows. server() must run before any request. When the fixed port is
 * busy, it picks a free port and rewrites this test application's MAIY_API_HOST meta-data to point
 * there. await() pumps the main looper until a condition holds, which is how tests wait for
 * answers that are delivered on the main thread.
 */
package com.raldeto.maiysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.server.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the stand-in server on the port the manifest's MAIY_API_HOST names, the
 * logged-in player, and waiting for a request's answer on the main looper.
 */
public final class SdkTestSupport {
    public static final int PORT = 18181;
    private static StandInServer server;
    /**
     * Starts at PORT and changes only when that port cannot be bound; after that it keeps the new
     * value for the rest of the JVM.
     */
    private static int port = PORT;

    private SdkTestSupport() {
    }

    /**
     * The stand-in server, started once per JVM on the manifest's port; when that port is taken
     * (another build's tests on this machine), on a free one that the host's setting is pointed at.
     */
    public static synchronized StandInServer server() {
        if (server == null) {
            server = start(PORT);
            if (server == null) {
                // Port 0 asks the OS for a free port. The socket is closed at once so the server
                // can bind that port.
                try (ServerSocket free = new ServerSocket(0)) {
                    port = free.getLocalPort();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                server = start(port);
            }
        }
        // Runs on every call, not only the first, because each Robolectric test gets a fresh
        // application whose meta-data holds the manifest's port again.
        if (port != PORT) {
            Context app = RuntimeEnvironment.getApplication();
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putString("MAIY_API_HOST", "http://127.0.0.1:" + port + "/");
        }
        return server;
    }

    private static StandInServer start(int port) {
        StandInServer candidate = new StandInServer(port);
        try {
            candidate.start();
            return candidate;
        } catch (BindException e) {
            // null tells server() that the port is busy, so it falls back to a free one; any other
            // IO error fails the test.
            return null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores the player the way the SDK's login would. */
    public static void login(Context context) {
        server();
        DataUtil.setUserName(context, "maiy_player");
        DataUtil.setToken(context, "7d1f3c9a");
    }

    /** The game id the SDK sends, as the host's manifest meta-data MAIY_GAME_ID gives it. */
    public static void gameId(String id) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("MAIY_GAME_ID", id);
    }

    /** Installs the game box on the device, as a player who has it. */
    public static void installGameBox(Activity game) {
        PackageInfo box = new PackageInfo();
        // The package name is the one DataUtil.getGameBox reports, so a lookup of that name
        // through the package manager finds it.
        box.packageName = DataUtil.getGameBox(game).getPackageName();
        shadowOf(game.getPackageManager()).installPackage(box);
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void await(BooleanSupplier condition) {
        // The limit counts wall-clock time, not Robolectric's clock. A condition that never holds
        // fails after at most about 500 rounds of idling and a 10 ms sleep.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives other threads time to post their work to the main looper before
                // the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs anything posted while the condition became true, so callers see the
        // UI settled.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
