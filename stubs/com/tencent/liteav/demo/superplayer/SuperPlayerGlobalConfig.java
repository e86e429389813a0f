// Stand-in for the Tencent SuperPlayer demo module (com.tencent.liteav.demo.superplayer), not served here:
// player-wide settings, kept only (the player never plays).
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerGlobalConfig {
    private static final SuperPlayerGlobalConfig INSTANCE = new SuperPlayerGlobalConfig();

    /**
     * All fields here start at false, zero or null, while the demo's config turns float window and
     * hardware decoding on by default.
     */
    public boolean enableFloatWindow;
    public TXRect floatViewRect;
    public boolean enableHWAcceleration;
    public int renderMode;
    public String playShiftDomain;

    public static SuperPlayerGlobalConfig getInstance() {
        return INSTANCE;
    }

    /** Position and size of the floating window. */
    public static class TXRect {
        public int x;
        public int y;
        public int width;
        public int height;
    }
}
