/*
 * Static values read by the panels; position starts false, the left side, until setPosition
 * changes it, and any class can reassign animDuration.
 */
package com.raldeto.maiysdk.ui;

/**
 * Panel settings shared by the main panel and the guide.
 */
public class BaseConstants {
    /**
     * Length of the panel's slide, in ms.
     */
    public static long animDuration = 300;
    /**
     * The panel's side in landscape: true on the right, false on the left.
     */
    private static boolean position = false;

    public static boolean getPosition() {
        return position;
    }

    public static void setPosition(boolean isRight) {
        position = isRight;
    }
}
