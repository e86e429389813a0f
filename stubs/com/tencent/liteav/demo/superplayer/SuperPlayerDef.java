// Stand-in for the Tencent SuperPlayer demo module (com.tencent.liteav.demo.superplayer), not served here:
// player modes and states.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerDef {

    public enum PlayerMode {
        WINDOW,
        FULLSCREEN,
        FLOAT
    }

    /**
     * The SDK's state enum also has LOADING and END.
     */
    public enum PlayerState {
        INIT,
        PLAYING,
        PAUSE
    }
}
