// Stand-in for the Tencent SuperPlayer demo module (com.tencent.liteav.demo.superplayer), not served here. The
// player needs a licence and the licence check always refuses: playWithModelNeedLicence never plays and
// reports the refusal through the callback's onError. The view stays an empty (black) frame; the other
// members keep state.
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SuperPlayerView extends FrameLayout {
    /** Error code reported when the licence check refuses playback. */
    private static final int ERROR_LICENCE_REFUSED = -1;

    private OnSuperPlayerViewCallback playerViewCallback;
    private SuperPlayerDef.PlayerMode playerMode = SuperPlayerDef.PlayerMode.WINDOW;
    private SuperPlayerDef.PlayerState playerState = SuperPlayerDef.PlayerState.INIT;
    private SuperPlayerModel model;
    private boolean needToPause;
    private float startTime;
    private boolean qualityVisible;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void playWithModelNeedLicence(SuperPlayerModel model) {
        this.model = model;
        if (playerViewCallback != null) {
            playerViewCallback.onError(ERROR_LICENCE_REFUSED);
        }
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.playerViewCallback = callback;
    }

    /**
     * playerState starts at INIT, and nothing here moves it from INIT to PLAYING or PAUSE. So
     * getPlayerState returns INIT, and onResume and onPause change nothing, while the real player
     * resumes and pauses the video.
     */
    public void onResume() {
        if (playerState == SuperPlayerDef.PlayerState.PAUSE) {
            playerState = SuperPlayerDef.PlayerState.PLAYING;
        }
    }

    public void onPause() {
        if (playerState == SuperPlayerDef.PlayerState.PLAYING) {
            playerState = SuperPlayerDef.PlayerState.PAUSE;
        }
    }

    /**
     * This is empty here, while the real view stops playback and frees the player.
     */
    public void release() {
    }

    public void resetPlayer() {
        playerState = SuperPlayerDef.PlayerState.INIT;
        model = null;
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return playerMode;
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return playerState;
    }

    /** Played position in seconds; nothing is ever played. */
    public long getProgress() {
        return 0;
    }

    /**
     * This stub only records the mode: no fullscreen or float layout follows, and no callback such
     * as onStartFullScreenPlay is made, unlike the real view.
     */
    public void switchPlayMode(SuperPlayerDef.PlayerMode playerMode) {
        this.playerMode = playerMode;
    }

    public void setNeedToPause(boolean needToPause) {
        this.needToPause = needToPause;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public void setQualityVisible(boolean qualityVisible) {
        this.qualityVisible = qualityVisible;
    }

    public boolean isShowingVipView() {
        return false;
    }

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        void onPlayEnd();

        void onError(int code);

        void onPlaying();

        void onShowCacheListClick();
    }
}
