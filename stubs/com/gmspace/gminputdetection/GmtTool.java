// Stand-in for com.gmspace.gminputdetection.GmtTool, the game's input monitor (a vendor library
// that no Maven registry serves). The SDK stops the monitor while its panel is open and starts it
// again when the panel hides; this stand-in records whether monitoring runs.
package com.gmspace.gminputdetection;

public class GmtTool {

    private static volatile boolean monitoring;

    public static void startMonitor() {
        monitoring = true;
    }

    public static void stopMonitor() {
        monitoring = false;
    }

    /** True between startMonitor() and the next stopMonitor(). */
    public static boolean isMonitoring() {
        return monitoring;
    }
}
