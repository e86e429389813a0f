/*
 * Embeds an AliPlayer in a RelativeLayout with a surface, seek bar, time labels and control
 * buttons. The constructor binds widgets, creates the player and handler, then wires listeners and
 * a disk cache. startPlay prepares the URL given to the constructor; once prepared, playback
 * starts and the stored duration turns position events into a 0..1000 seek bar value, time labels
 * and onPlayProgress calls. Taps on the control layer toggle the controls, vertical swipes set
 * brightness (right half) or volume (left half), and one shared Timer hides controls five seconds
 * after the last interaction. Set the callback first, as listeners call it unchecked.
 */
package com.cyvalor.stjp.student.newcar.widget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.loader.MediaLoader;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.AliPlayerGlobalSettings;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.UrlSource;
import com.cyvalor.stjp.student.R;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MVideoPlayView extends RelativeLayout {
    private Context context;
    private Activity activity;
    private View view;
    private SurfaceView surfaceView;
    private RelativeLayout rl_showmsg, rl_bottom;
    private IVedioPlayCallBack iVedioPlayCallBack;
    private MediaLoader mediaLoader;
    private RelativeLayout rl_control;
    private TextView tx_v_msg, tx_time, tx_timenow;
    private SeekBar seekBar;
    private ImageView iv_back, iv_pause, iv_screen;
    private ProgressBar pb;
    private AliPlayer aliPlayer;
    private String videoUrl;
    /**
     * Flipped by the screen button and cleared by the back button; the view only reports it
     * through the callback and never resizes itself.
     */
    private boolean isFullNow = false;
    private boolean canSeek = false;  //是否可以拖动进度条
    /**
     * Index passed to startPlay; reported to onPlayCommplet when playback ends and then
     * incremented.
     */
    private int currentPlay = -1;
    /**
     * Starts true because onPrepared starts playback on its own; only the pause button changes it
     * afterwards.
     */
    private boolean isPlaying = true;
    /**
     * rightHalf is 1 when the touch began on the right half of the surface; yuchuli holds the
     * gesture kind (0 undecided, 1-2 brightness, 3-4 volume, 5-6 horizontal); currentLiangdu and
     * currentVolume are baselines taken at ACTION_DOWN, brightness on 0..255 and volume on 0..100.
     */
    private int rightHalf = 0, yuchuli = 0, currentLiangdu = 0, currentVolume = 0;
    /**
     * Duration in milliseconds from onPrepared, reset to 0 on completion; progress updates are
     * skipped while it is 0, which also avoids dividing by zero.
     */
    private long totalTime = 0;
    /**
     * Created in initData on the constructing thread's looper; message what == 1 hides the bottom
     * bar and back button.
     */
    Handler handler;
    /**
     * Stays 1 from the start to the end of a drag, and only then does onProgressChanged rewrite
     * the current-time label.
     */
    private int flagTouchSeekBar = 0;  //监听触摸进度条
    /**
     * Gates taps and swipes on the control layer; the buttons ignore it.
     */
    private boolean canOperation = true;  //控制能否进行滑条等操作
    private AudioManager audioManager;


    private String TAG = "VedioPlayView";

    /**
     * Reflects the pause-button flag only; startPlayer and pausePlayer leave it unchanged.
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    public void setCanOperation(boolean canDo) {
        this.canOperation = canDo;
    }

    public void changeUI(int currentIndex) {

    }

    public void setBaseDta(Activity activity, List<String> mVideoList) {

    }



    /**
     * currentIndex is only recorded and passed on; the source is always the constructor's URL, and
     * each call replaces the previous info listener.
     */
    public void startPlay(int currentIndex, long startTime) {
        currentPlay = currentIndex;
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(videoUrl);
        aliPlayer.setDataSource(urlSource);
        preparePlayer();
        aliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Position is in milliseconds; for example 30000 of a 120000 duration gives a rate
                // of 0.25, bar value 250 and label 00:30.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    long extraValue = infoBean.getExtraValue();  //当前实际进度
                    if (totalTime > 0) {
                        tx_timenow.setText(getShowTime(extraValue));
                        // Dividing by 1.0 forces floating-point math; long division would give 0
                        // until the very end.
                        double progressRate = (extraValue / 1.0) / totalTime;
                        iVedioPlayCallBack.onPlayProgress(progressRate, extraValue);
                        seekBar.setProgress((int) (progressRate * 1000));
                    }
                }

                // Buffered position uses the same thousandths scale as the secondary progress.
                if (infoBean.getCode() == InfoCode.BufferedPosition) {
                    long extraValue = infoBean.getExtraValue();  //当前缓存进度
                    if (totalTime > 0) {
                        seekBar.setSecondaryProgress((int) (((extraValue / 1.0) / totalTime) * 1000));
                    }
                }
            }
        });
        // startTime is in seconds and seekTo takes milliseconds, so 90 becomes 90000; the seek is
        // issued right after prepare, before onPrepared runs.
        if (startTime > 0) {  //从指定秒数开始播放
            aliPlayer.seekTo(startTime * 1000);
        }
        changeUI(currentIndex);
        // Starts the five-second countdown that hides the controls.
        refreshDismiss();
    }

    /**
     * Order matters: the view is inflated before initWidgets finds its children, and initData
     * creates aliPlayer before setListener registers player listeners; activity must be non-null
     * because setListener uses it for the cache directory.
     */
    public MVideoPlayView(Context context, Activity activity, String videoUrl) {
        super(context);
        this.context = context;
        this.activity = activity;
        if (context == null) {
            this.context = activity.getBaseContext();
        }
        this.videoUrl = videoUrl;
        view = defaultView();
        hd = new Handler();
        initWidgets();
        addView(view);
        initData();
        setListener();
    }

    public void setVedioPlayCallBack(IVedioPlayCallBack iVedioPlayCallBack) {
        this.iVedioPlayCallBack = iVedioPlayCallBack;
    }

    /**
     * 获取默认布局
     */
    private View defaultView() {
        Log.e(TAG, "activity==" + (activity == null));
        // Inflated with no parent; it is attached later by addView in the constructor.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_video_view, null);

        return view;
    }

    private void initWidgets() {
        surfaceView = view.findViewById(R.id.sv);
        seekBar = view.findViewById(R.id.seek_bar);
        // Dragging stays off until setEnableSeek(true) is called.
        seekBar.setEnabled(false);
        pb = view.findViewById(R.id.pb);
        rl_showmsg = view.findViewById(R.id.rl_showmsg);
        tx_v_msg = view.findViewById(R.id.tx_v_msg);
        rl_control = view.findViewById(R.id.rl_control);
        rl_bottom = view.findViewById(R.id.rl_bottom);
        iv_back = view.findViewById(R.id.iv_return);
        iv_pause = view.findViewById(R.id.iv_pause);
        iv_screen = view.findViewById(R.id.iv_screen);
        tx_time = view.findViewById(R.id.tx_time);
        tx_timenow = view.findViewById(R.id.tx_timenow);

        // The player renders into the SurfaceView's surface while it exists and is detached when
        // it is destroyed; these callbacks run after initData has created the player.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                aliPlayer.setSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                aliPlayer.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                aliPlayer.setSurface(null);
            }
        });
    }

    private void initData() {
        aliPlayer = AliPlayerFactory.createAliPlayer(context);
        aliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        mediaLoader = MediaLoader.getInstance();

        // Both progress bars work in thousandths of the duration, so 1000 means the end.
        seekBar.setMax(1000);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // The TimerTask runs on the Timer's own thread, so it posts here to change visibility on
        // this handler's looper instead.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) { //控制控制按钮显示和隐藏
                    rl_bottom.setVisibility(GONE);
                    iv_back.setVisibility(GONE);
                }
                super.handleMessage(msg);
            }
        };

        // Preload events are only logged.
        mediaLoader.setOnLoadStatusListener(new MediaLoader.OnLoadStatusListener() {
            @Override
            public void onError(String url, int code, String msg) {
                Log.e(TAG, "setOnLoadStatusListener-OnError==url==" + url + "===code==" + code + "===msg==" + msg);
            }

            @Override
            public void onCompleted(String url) {
                Log.e(TAG, "预加载完成===" + url);
            }

            @Override
            public void onCanceled(String url) {
                Log.e(TAG, "预加载取消===" + url);
            }
        });

    }

    /**
     * Single auto-hide countdown shared by refreshDismiss, destroyPlayer and the seek bar drag.
     */
    TimerTask task;
    Timer timer;

    /**
     * Cancels any pending countdown and schedules a new one that sends message 1 after 5000 ms, so
     * every interaction restarts the five seconds; cancelling also ends the old Timer's thread so
     * a stale countdown cannot hide the controls early.
     */
    private void refreshDismiss() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {

        }

        try {
            if (task != null) {
                task.cancel();
                task = null;
            }
        } catch (Exception e) {

        }

        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, 5 * 1000);
    }

    /**
     * These wrappers swallow any exception thrown by the player call.
     */
    public void preparePlayer() {
        try {
            aliPlayer.prepare();
        } catch (Exception e) {
        }
    }

    public void startPlayer() {
        try {
            aliPlayer.start();
        } catch (Exception e) {
        }
    }

    public void pausePlayer() {
        try {
            aliPlayer.pause();
        } catch (Exception e) {
        }
    }

    /**
     * The countdown is cancelled first so no hide message arrives after release; each step sits in
     * its own try so one failure does not skip the rest.
     */
    public void destroyPlayer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {

        }

        try {
            if (task != null) {
                task.cancel();
                task = null;
            }
        } catch (Exception e) {

        }

        try {
            aliPlayer.stop();
        } catch (Exception e) {

        }
        try {
            aliPlayer.release();
        } catch (Exception e) {

        }
        try {
            mediaLoader.cancel("");
        } catch (Exception e) {

        }
    }

    private void setListener() {
        // In full screen the callback receives true, the flag is cleared and the hide countdown
        // restarts; otherwise it receives false.
        iv_back.setOnClickListener(v -> {
            if (isFullNow) {
                iVedioPlayCallBack.onGoback(isFullNow);
                isFullNow = false;

                iv_back.setVisibility(VISIBLE);
                refreshDismiss();
            } else {
                iVedioPlayCallBack.onGoback(isFullNow);
            }
        });

        // Toggles the flag and icon, then reports the new state through onFullScrenn and keeps the
        // controls visible for another five seconds.
        iv_screen.setOnClickListener(v -> {
            if (!isFullNow) {  //全屏
                isFullNow = true;
                iv_screen.setImageResource(R.drawable.status_tonormallscreen);
            } else {
                isFullNow = false;
                iv_screen.setImageResource(R.drawable.status_tofullscreen);
            }
            iVedioPlayCallBack.onFullScrenn(isFullNow);

            iv_back.setVisibility(VISIBLE);
            refreshDismiss();
        });

        // Only resuming restarts the hide countdown; pausing leaves any pending countdown as it
        // is.
        iv_pause.setOnClickListener(v -> {
            if (isPlaying) {  //暂停
                isPlaying = false;
                aliPlayer.pause();
                iv_pause.setImageResource(R.drawable.status_toplay);
                iVedioPlayCallBack.onPlayStatus(isPlaying);
            } else {    //播放
                isPlaying = true;
                aliPlayer.start();
                iv_pause.setImageResource(R.drawable.status_topause);
                iVedioPlayCallBack.onPlayStatus(isPlaying);
                refreshDismiss();
            }
            iv_back.setVisibility(VISIBLE);
        });

        aliPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                ErrorCode code = errorInfo.getCode();
                String msg = errorInfo.getMsg();
                // Loading timeouts are ignored by comparing the enum name; any other error shows
                // the message and stops playback.
                if (!code.name().equals("ERROR_LOADING_TIMEOUT")) {
                    showVedioMsg("播放失败：" + msg);
                    aliPlayer.stop();
                }

            }
        });

        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Previews the target time while dragging; progress 500 with a 120000 ms duration
                // gives 60000 ms, shown as 01:00.
                if (flagTouchSeekBar == 1) {
                    long mCurrentPosition = (long) (((progress / 1000.0) * totalTime));
                    tx_timenow.setText(getShowTime(mCurrentPosition));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancels the countdown so the controls stay visible for the whole drag;
                // onStopTrackingTouch starts it again.
                flagTouchSeekBar = 1;

                try {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                } catch (Exception e) {

                }

                try {
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                } catch (Exception e) {

                }

                Log.e(TAG, "onStartTrackingTouch=" + seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e(TAG, "onStopTrackingTouch=" + seekBar.getProgress());
                flagTouchSeekBar = 0;
                // Converts thousandths back to milliseconds: progress 250 of 200000 ms seeks to
                // 50000.
                long mCurrentPosition = (long) (((seekBar.getProgress() / 1000.0) * totalTime));
                aliPlayer.seekTo(mCurrentPosition);
                refreshDismiss();
            }
        });

        aliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Playback starts as soon as preparation ends, and the duration read here drives
                // all progress math.
                aliPlayer.start();
                totalTime = aliPlayer.getDuration();
                tx_time.setText(getShowTime(totalTime));
            }
        });

        aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                Log.e(TAG, "播放完成==" + currentPlay);
                // Reports the index that just finished before incrementing it.
                iVedioPlayCallBack.onPlayCommplet(currentPlay);
                // With totalTime at 0, position events no longer move the bar until the next
                // preparation.
                totalTime = 0;
                tx_timenow.setText("00:00");
                seekBar.setProgress(0);
                currentPlay++;
            }
        });


        // Loading events are only logged.
        aliPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                Log.e(TAG, "开始加载AAA");
            }

            @Override
            public void onLoadingProgress(int percent, float kbps) {
                Log.e(TAG, "onLoadingProgress加载BB==" + percent + "==" + kbps);
            }

            @Override
            public void onLoadingEnd() {
                Log.e(TAG, "onLoadingEnd");
            }
        });


        // Enables a player cache of up to 200 MB in a folder under the app's external files
        // directory, created on first use.
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.mEnable = true;
        cacheConfig.mMaxDurationS = 10000000;
        File file = new File(activity.getExternalFilesDir(null).getPath() + "democloudclass");
        if (!file.exists()) {
            file.mkdir();
        }
        AliPlayerGlobalSettings.enableLocalCache(true, 1048576, file.getAbsolutePath());
        cacheConfig.mDir = file.getAbsolutePath();
        Log.e(TAG, "缓存地址=" + file.getAbsolutePath());
        cacheConfig.mMaxSizeMB = 200;
        aliPlayer.setCacheConfig(cacheConfig);
        // Returning true consumes the gesture, which is needed to keep receiving MOVE and UP after
        // DOWN.
        rl_control.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        yuchuli = 0;
                        // For example, with a 1080 px wide surface a touch at x = 700 counts as
                        // the right half.
                        if (downX > surfaceView.getWidth() / 2) {
                            rightHalf = 1;
                        } else {
                            rightHalf = 0;
                        }
                        // Baselines are captured at touch-down so each swipe is applied relative
                        // to the values at its start.
                        currentLiangdu = getScreenBrightness(context);
                        currentVolume = get100CurrentVolume();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        panduan(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.e(TAG, "ACTION_UP");
                        float x = event.getX() - downX;
                        float y = event.getY() - downY;
                        rightHalf = 0;
                        // A tap is a release within 50 px of the touch-down on both axes; it hides
                        // visible controls, or shows them and restarts the countdown.
                        if (Math.abs(x) < 50 && Math.abs(y) < 50 && canOperation) {   //判定为单击事件
                            if (rl_bottom.getVisibility() == View.VISIBLE) {
                                rl_bottom.setVisibility(GONE);
                                iv_back.setVisibility(GONE);
                            } else {
                                rl_bottom.setVisibility(VISIBLE);
                                iv_back.setVisibility(VISIBLE);

                                refreshDismiss();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }


    /**
     * 是否可以拖动进度
     */
    public void setEnableSeek(boolean canSeek) {
        if (canSeek) {
            seekBar.setEnabled(true);

        } else {
            seekBar.setEnabled(false);
        }
    }

    
    float downX, downY, upX, upY;

    /**
     * Called on every move, so the gesture kind is recomputed each time against the 50 px
     * threshold and can change mid-swipe; for example dx 20 and dy -120 on the right half selects
     * 2.
     */
    private void panduan(float x, float y) {
        if (!canOperation) {
            return;
        }
        float deltaX = x - downX;
        float deltaY = y - downY;
        if (Math.abs(deltaX) < 50) {
            if (deltaY > 50) {
            } else if (deltaY < -50) {
            }
        }
        // A vertical kind needs less than 50 px sideways and more than 50 px up or down.
        if (Math.abs(deltaX) < 50 && Math.abs(deltaY) > 50) {
            if (rightHalf == 1) {  //右边
                if (deltaY > 50) {  //向下-减亮度
                    yuchuli = 1;
                } else if (deltaY < -50) {  //向上加亮度
                    yuchuli = 2;
                }
            } else {
                if (deltaY > 50) {  //向下-减音量
                    yuchuli = 3;
                } else if (deltaY < -50) {  //向上加音量
                    yuchuli = 4;
                }
            }
        }
        if (Math.abs(deltaX) > 50 && Math.abs(deltaY) < 50) {
            if (deltaX > 50) {  //向右
                yuchuli = 5;
            } else if (deltaX < -50) {  //向左
                yuchuli = 6;
            }
        }
        // A diagonal swipe beyond both thresholds becomes horizontal only if nothing has been
        // chosen yet.
        if (yuchuli == 0) {
            if (deltaX > 50) {  //向右
                yuchuli = 5;
            } else if (deltaX < -50) {  //向左
                yuchuli = 6;
            }
        }

        switch (yuchuli) {
            case 1: //亮度--
            case 2: //亮度++
                // 500 px of swipe spans 150 brightness steps, and swiping up raises brightness.
                // Example: baseline 100 and 250 px up gives 175.
                int brightnessDelta = (int) (deltaY / 500 * 150);
                int brightness = currentLiangdu - brightnessDelta;
                if (brightness < 10) {
                    brightness = 10;
                }
                // Values are floored at 10 and capped at full 255.
                int result = brightness > 255 ? 255 : brightness;
                setBrightness(activity, result);
                break;
            case 3: //音量--
            case 4: //音量++
                // Volume works on a 0..100 scale, with 500 px spanning 100 points. Example:
                // baseline 60 and 100 px up gives 80, which sets index 12 of a stream maximum of 15.
                int volumeDelta = (int) (deltaY / 500 * 100);
                int volume = currentVolume - volumeDelta;
                // Results below 1 become 0 and the next line caps them at 100, keeping the stream
                // index within its range.
                if (volume < 1) {
                    volume = 0;
                }
                int volumePercent = volume > 100 ? 100 : volume;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volumePercent * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100f), 0);
                break;
            case 5: //进度前进
                break;
            case 6: //进度后退
                break;
            default:
                break;
        }

    }

    /**
     * The spinner is hidden and the message panel closes again after 1000 ms through the handler.
     */
    public void showVedioMsg(String msg) {
        rl_showmsg.setVisibility(View.VISIBLE);
        tx_v_msg.setVisibility(VISIBLE);
        pb.setVisibility(GONE);
        tx_v_msg.setText(msg);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_showmsg.setVisibility(GONE);
            }
        }, 1000);
    }

    /**
     * 获取屏幕亮度值
     */
    private int getScreenBrightness(Context context) {
        // System brightness is on 0..255; 0 is returned if the setting cannot be read.
        int value = 0;
        ContentResolver cr = context.getContentResolver();
        try {
            value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 设置屏幕亮度值
     */
    private void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps 0..255 to the window's 0..1 scale, for example 128 becomes about 0.502; only this
        // activity's window changes, not the system setting.
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 获取以100为标准的当前音量值
     */
    private int get100CurrentVolume() {
        int currentVoice = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVoice = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        Log.e(TAG, "当前音量==" + currentVoice + "======max==" + maxVoice);
        // Integer division truncates, so 7 of 15 gives 46.
        int result = (currentVoice * 100) / maxVoice;
        return result;
    }

    private Handler hd;

    /**
     * Formats milliseconds as mm:ss without wrapping into hours: 3725000 ms is 3725 s, shown as
     * 62:05, and anything under one second shows 00:00.
     */
    private String getShowTime(long mCurrentPosition) {
        long totalSeconds = mCurrentPosition / 1000;
        long minutes = totalSeconds / 60;  //分
        long seconds = totalSeconds % 60;  //秒
        return (minutes >= 10 ? ("" + minutes) : ("0" + minutes)) + ":" + (seconds >= 10 ? ("" + seconds) : ("0" + seconds));
    }


    public void showPb(boolean show) {
        if (show) {
            pb.setVisibility(VISIBLE);
        } else {
            pb.setVisibility(GONE);
        }
    }
}
