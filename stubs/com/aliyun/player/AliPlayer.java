// Stand-in for AliyunPlayer (com.aliyun.player), not served here: plays through android.media.MediaPlayer and
// passes prepared, completion, error, loading, rendering start, state changes and position/buffered-position
// info (every PlayerConfig.mPositionTimerIntervalMs while playing, and the duration at completion) on to the
// listeners set. States: 0 idle, 1 initialized, 2 prepared, 3 started, 4 paused, 5 stopped, 6 completion, 7 error.
package com.aliyun.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.io.IOException;

public class AliPlayer implements IPlayer {
    private static final int IDLE = 0, INITIALIZED = 1, PREPARED = 2, STARTED = 3, PAUSED = 4, STOPPED = 5,
            COMPLETION = 6, ERROR = 7;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private CacheConfig cacheConfig;
    private String traceId;
    private UrlSource source;
    private Surface surface;
    private ScaleMode scaleMode;
    private float speed = 1f;
    private long pendingSeekMs = -1;
    private int state = IDLE;
    private boolean released;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnLoadingStatusListener onLoadingStatusListener;
    private OnRenderingStartListener onRenderingStartListener;
    private OnStateChangedListener onStateChangedListener;

    private final Runnable positionTick = new Runnable() {
        @Override
        public void run() {
            if (state != STARTED) {
                return;
            }
            sendInfo(InfoCode.CurrentPosition, mediaPlayer.getCurrentPosition());
            handler.postDelayed(this, config.mPositionTimerIntervalMs);
        }
    };

    AliPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            if (scaleMode == ScaleMode.SCALE_ASPECT_FILL) {
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
            setState(PREPARED);
            if (pendingSeekMs >= 0) {
                mediaPlayer.seekTo((int) pendingSeekMs);
                pendingSeekMs = -1;
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            // a player that has reached the end of its media is at its duration
            sendInfo(InfoCode.CurrentPosition, mediaPlayer.getDuration());
            setState(COMPLETION);
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // Only timeouts get their own code; every other MediaPlayer error becomes
            // ERROR_UNKNOWN, where AliyunPlayer reports specific codes.
            reportError(extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT ? ErrorCode.ERROR_LOADING_TIMEOUT : ErrorCode.ERROR_UNKNOWN,
                    "MediaPlayer error " + what + "/" + extra);
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && onLoadingStatusListener != null) {
                onLoadingStatusListener.onLoadingBegin();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && onLoadingStatusListener != null) {
                onLoadingStatusListener.onLoadingEnd();
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && onRenderingStartListener != null) {
                onRenderingStartListener.onRenderingStart();
            }
            return false;
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (state >= PREPARED && state <= COMPLETION && state != STOPPED) {
                sendInfo(InfoCode.BufferedPosition, (long) mediaPlayer.getDuration() * percent / 100);
            }
        });
    }

    public void setDataSource(UrlSource urlSource) {
        this.source = urlSource;
        setState(INITIALIZED);
    }

    public void prepare() {
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(source.getUri());
        } catch (IOException e) {
            reportError(ErrorCode.ERROR_UNKNOWN, e.getMessage());
            return;
        }
        mediaPlayer.setSurface(surface);
        mediaPlayer.prepareAsync();
    }

    /** Like the original player, start/pause/stop are ignored in states where MediaPlayer would fail. */
    public void start() {
        if (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETION) {
            return;
        }
        mediaPlayer.start();
        if (speed != 1f) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
        setState(STARTED);
        handler.removeCallbacks(positionTick);
        handler.post(positionTick);
    }

    public void pause() {
        if (state != STARTED) {
            return;
        }
        mediaPlayer.pause();
        setState(PAUSED);
    }

    public void stop() {
        handler.removeCallbacks(positionTick);
        if (state < PREPARED || state > COMPLETION) {
            return;
        }
        mediaPlayer.stop();
        setState(STOPPED);
    }

    public void release() {
        handler.removeCallbacks(positionTick);
        released = true;
        mediaPlayer.release();
    }

    /** Prepares the current source again, e.g. after an error. */
    public void reload() {
        prepare();
    }

    public void seekTo(long positionMs) {
        if (state == PREPARED || state == STARTED || state == PAUSED || state == COMPLETION) {
            mediaPlayer.seekTo((int) positionMs);
        } else {
            pendingSeekMs = positionMs;
        }
    }

    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (!released) {
            mediaPlayer.setSurface(surface);
        }
    }

    /** MediaPlayer follows surface size changes by itself. */
    public void surfaceChanged() {
    }

    /**
     * The speed is only stored and applied at the next start(), unlike AliyunPlayer, which changes
     * the rate of playback at once.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Only SCALE_ASPECT_FILL has an effect here, and only when the media gets prepared;
     * AliyunPlayer applies every scale mode, also during playback.
     */
    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    /**
     * Only mPositionTimerIntervalMs of the config is read here; AliyunPlayer applies the rest of
     * its settings to playback too.
     */
    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    /**
     * Kept but never used, so nothing is cached, unlike AliyunPlayer's local cache.
     */
    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        this.onLoadingStatusListener = listener;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        this.onRenderingStartListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.onStateChangedListener = listener;
    }

    private void setState(int newState) {
        state = newState;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }

    private void sendInfo(InfoCode code, long value) {
        if (onInfoListener != null) {
            InfoBean infoBean = new InfoBean();
            infoBean.setCode(code);
            infoBean.setExtraValue(value);
            onInfoListener.onInfo(infoBean);
        }
    }

    private void reportError(ErrorCode code, String msg) {
        handler.removeCallbacks(positionTick);
        setState(ERROR);
        if (onErrorListener != null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setCode(code);
            errorInfo.setMsg(msg);
            onErrorListener.onError(errorInfo);
        }
    }
}
