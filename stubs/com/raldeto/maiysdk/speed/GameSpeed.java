// Stand-in for the game-speed engine that DialogUtil.openSpeedPop drives: the real one hooks the
// game's clock inside Android's runtime, which no registry serves and a plain app cannot do. This
// one records the chosen speed (1 = normal) so the pop and its callers can read it back.
package com.raldeto.maiysdk.speed;

public class GameSpeed {

    private static float speed = 1f;

    public static void setSpeed(float value) {
        speed = value;
    }

    public static float getSpeed() {
        return speed;
    }
}
