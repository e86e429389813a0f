/*
 * Plays one courseware video, tracks how much of it was watched and reports that time with a photo
 * when the student signs out. initView reads the intent extras, builds the player and asks
 * StudyDelModel for the course data. When that data arrives, the observer in initObserver sets the
 * source, seeks to the later of the server's and the locally saved position, prepares and starts.
 * Position callbacks keep currentTime and the seek bar current and pause playback once the allowed
 * study minutes are used up, while a background task saves the position every 30 ticks. A
 * successful photo upload through upLearning clears the saved position and closes the screen. The
 * static stayTime holds the reported milliseconds and is shared with PictureResultListener.
 */
package com.cyvalor.stjp.student.newcar.study;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;
import com.cyvalor.stjp.student.newcar.utils.ImageUtils;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;
import com.cyvalor.stjp.student.utils.Out;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

/**
 * 课程详情
 */
public class StudyDelActivity extends BaseNewActivity implements View.OnClickListener {

    private SurfaceView sv;
    private ImageView iv_screen, iv_pause, iv_back;
    private TextView tx_time, tx_timenow;
    private LinearLayout llContentv, title_bar;
    private RelativeLayout rl_bottom, rl_showmsg, rl_control;
    private boolean isFullNow = false;//当前是否是全屏
    private AliPlayer aliPlayer;
    private ProgressBar pb;
    private SeekBar seekBar;//播放进度
    private TextView tx_v_msg, studyDelName, studyDelStudyCot, studyDelStudySub;
    /**
     * Toggled only by the pause button in onClick, so it drives which icon and action that button
     * uses next.
     */
    private boolean isPlaying = true;
    /**
     * Milliseconds from getDuration in onPrepared. It stays 0 until then, which keeps the progress
     * ratios in onInfo from dividing by zero.
     */
    private long totalTime = 0;//总的播放时长
    /**
     * 1 only while a finger drags the bar, so onProgressChanged previews the time for drags and
     * ignores progress set by position callbacks.
     */
    private int flagTouchSeekBar = 0;//是否是拖拽seekbar引起的滚动



    @Override
    public int getLayout() {
        return R.layout.activity_study_del;
    }

    /**
     * Returns false for every key without calling super.onKeyDown, so the Activity's default
     * handling in this method is bypassed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    @Subscribe
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        pictureSelector = PictureSelector.create(this);


    }

    @Override
    public void setKeepScreenLight() {
        super.setKeepScreenLight();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void clickBack(View view) {
        // Confirming this dialog only finishes the screen; no study time is uploaded on this path.
        exitDialogShow("您还未签退，是否确认退出？");
    }

    @Override
    public void initView(@Nullable final Bundle savedInstanceState) {
        setActivityTitle("课程详情");
        // Stores the current Unix time in seconds under countTime; the periodic task in
        // scheduledThreadPool rewrites it on each save.
        SharedUtils.putLong(this, "countTime", System.currentTimeMillis() / 1000);
        setBackVisibily(true);
        // handler runs the decode-and-upload work posted from onActivityResult and
        // PictureResultListener. handler2 hides the bottom control bar when refreshDismiss's timer
        // sends message 1.
        handler = new Handler();
        handler2 = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 1) {
                    rl_bottom.setVisibility(View.GONE);
                }
                super.handleMessage(msg);
            }
        };
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Missing extras default to 0 or null. studyTime is the allowed minutes that gotoStudyExit
        // checks against wall-clock time.
        courseware_id = getIntent().getIntExtra("courseware_id", 0);
        startTimestr = getIntent().getStringExtra("starttime");
        course = getIntent().getStringExtra("course");
        class_id = getIntent().getIntExtra("class_id", 0);
        studyTime = getIntent().getIntExtra("studyTime", 0);
        //保存学习时间
        SharedUtils.putInt(this, "studyTime" + courseware_id + SPUtils.getInstance().getString("phone"), studyTime);
        // Each key joins a name, the courseware id and the phone stored in SPUtils, so values stay
        // separate per courseware and per user. initVideoListener and the periodic task build the
        // play_time key the same way.
        SharedUtils.putInt(this, "class_id" + courseware_id + SPUtils.getInstance().getString("phone"), class_id);
        title_bar = findViewById(R.id.title_bar);
        studyDelName = findViewById(R.id.studyDelName);
        studyDelStudyCot = findViewById(R.id.studyDelStudyCot);
        studyDelStudySub = findViewById(R.id.studyDelStudySub);
        llContentv = findViewById(R.id.llContentv);
        sv = findViewById(R.id.sv);
        seekBar = findViewById(R.id.seek_bar);
        // Dragging to seek is off from the start, and initPlayer disables the bar again before
        // attaching its listener.
        seekBar.setEnabled(false);
        pb = findViewById(R.id.pb);
        rl_showmsg = findViewById(R.id.rl_showmsg);
        tx_v_msg = findViewById(R.id.tx_v_msg);
        rl_control = findViewById(R.id.rl_control);
        rl_bottom = findViewById(R.id.rl_bottom);
        iv_back = findViewById(R.id.iv_return);
        iv_pause = findViewById(R.id.iv_pause);
        iv_screen = findViewById(R.id.iv_screen);
        tx_time = findViewById(R.id.tx_time);
        tx_timenow = findViewById(R.id.tx_timenow);
        // The single player instance for this screen; destroyPlayer stops and releases it in
        // onDestroy.
        aliPlayer = AliPlayerFactory.createAliPlayer(this);
        aliPlayer.setTraceId(AppUtils.getAppInfo().getPackageName());
        aliPlayer.setSpeed(0.9993f);
        // The config is read, changed and written back, so these settings apply to every later
        // prepare.
        PlayerConfig config = aliPlayer.getConfig();
        //网络超时时间（毫秒）
        config.mNetworkTimeout = 30000;
        //最大重试次数
        config.mNetworkRetryCount = 5;
        //每100ms回调一次播放位置
        config.mPositionTimerIntervalMs = 100;
        aliPlayer.setConfig(config);
        // 获取ViewModel对象
        studyDelModel = ViewModelProviders.of(this).get(StudyDelModel.class);
        studyDelModel.getMessage(this, courseware_id);
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        DisplayMetrics dmWindowManager = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dmWindowManager);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) llContentv.getLayoutParams();
        linearParams.width = dmWindowManager.widthPixels;
        // The video area spans the full screen width at a fixed height of 630 pixels;
        // setFull(false) restores the same size.
        linearParams.height = 630;
        llContentv.setLayoutParams(linearParams);
        // initSurface and initPlayer both dereference aliPlayer, so they have to follow its
        // creation above.
        initSurface();
        initPlayer();
        scheduledThreadPool();
        iv_screen.setOnClickListener(this);
        iv_pause.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        studyDelStudySub.setOnClickListener(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中…");
        progressDialog.setCancelable(true);
        // Allows the daily-limit dialog in gotoStudyExit. A photo result sets it to false before
        // uploading, so the dialog cannot reappear while the upload runs.
        isWarningTimeShow = true;
    }

    /**
     * 视频播放窗口初始化监听配置
     */
    private void initSurface() {
        // Binds the player's output to this view's surface. The player is detached when the
        // surface is destroyed and attached again in surfaceCreated.
        sv.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                //设置surface
                aliPlayer.setSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                //通知播放器surface大小改变，更新画面。
                aliPlayer.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                //surface销毁
                aliPlayer.setSurface(null);
            }
        });
    }

    /*
     * 页面暂停时暂停播放
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pauses without changing isPlaying or the pause icon.
        pausePlayer();
    }

    /*
     * 重新回到player
     */
    @Override
    public void onResume() {
        // Playback restarts on every resume, including the first one, even if the pause button had
        // been used.
        super.onResume();
        /*重新进入播放*/
        startPlayer();
        Out.out("结束AAAA22222");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Out.out("结束AAAA1111");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Out.out("结束AAAAA");
        //销毁播放器
        destroyPlayer();
        //销毁线程池
        try {
            // The surrounding try discards any failure, such as an executor that was never
            // created.
            if (!mScheduledExecutor.isShutdown()) {
                mScheduledExecutor.shutdown();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Cancels the timer and task that hide the controls, then stops and releases the player. Each
     * step has its own try so one failure does not skip the rest. After this the player must not
     * be used again.
     */
    private void destroyPlayer() {
        try {
            timer.cancel();
        } catch (Exception e) {

        }
        try {
            timer = null;
        } catch (Exception e) {

        }
        try {
            task.cancel();
        } catch (Exception e) {

        }
        try {
            task = null;
        } catch (Exception e) {

        }
        try {
            aliPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            aliPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are only printed. The OnPreparedListener set in initPlayer then starts playback and
     * reads the duration.
     */
    public void preparePlayer() {
        try {
            aliPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始播放
     */
    public void startPlayer() {
        try {
            aliPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Shows the pause icon so the button reflects the playing state.
            iv_pause.setImageResource(R.drawable.status_topause);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayer() {
        try {
            aliPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置播放源及课程信息，并恢复播放进度
     *
     * @param studyDelEntity 课程详情数据
     */
    private void initVideoListener(StudyDelEntity studyDelEntity) {
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(studyDelEntity.getCourseware_info().getUrl());
        Out.out("视频地址：" + studyDelEntity.getCourseware_info().getUrl());
        aliPlayer.setDataSource(urlSource);
        studyDelName.setText(studyDelEntity.getCourseware_info().getName());
        studyDelStudyCot.setText(studyDelEntity.getCourseware_info().getIntroduce());
        // The study-limit clock in gotoStudyExit counts from here, when course data arrives, not
        // from screen creation.
        startTime = System.currentTimeMillis();
        int current_study_second = studyDelEntity.getCourseware_info().getCurrent_study_second();
        int savedPlayTime = SharedUtils.getInt(this, "play_time" + courseware_id + SPUtils.getInstance().getString("phone"));
        Out.out("获取当前播放进度和缓存进度>>current_study_second=" + current_study_second + "  play_time=" + savedPlayTime);
        // Resumes at the larger of the server's seconds and the locally saved seconds. For
        // example, server 120 and saved 150 resumes at 150 s, and a tie uses the saved value.
        if (current_study_second > savedPlayTime) {
            setNowCurrentStudy(current_study_second);
        } else {
            setNowCurrentStudy(savedPlayTime);
        }
    }

    /**
     * Takes whole seconds and multiplies by 1000 for the player's millisecond seekTo and the time
     * label. The seek bar is given the same millisecond value.
     */
    private void setNowCurrentStudy(int current_study_second) {
        seekBar.setProgress(current_study_second * 1000);
        tx_timenow.setText(getShowTime(current_study_second * 1000));
        aliPlayer.seekTo(current_study_second * 1000);
    }

    /**
     * Registers the three model observers with this activity as lifecycle owner. The second only
     * shows its message.
     */
    @Override
    protected void initObserver() {
        studyDelModel.getstudyDelData().observe(this, new Observer<StudyDelEntity>() {
            @Override
            public void onChanged(StudyDelEntity studyDelEntity) {
                // Kept so onClick and endCompleShow can read the sign-out minute rule from it.
                studyDel = studyDelEntity;
                initVideoListener(studyDelEntity);
                preparePlayer();
                startPlayer();
            }
        });
        //重置视频播放进度
        studyDelModel.getResetLearningData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort(data);
            }
        });
        // Fires on a successful upLearning. It resets the saved position to 0, so the next visit
        // resumes at the server's value (max of server and 0), then dismisses the progress dialog
        // and closes the screen.
        studyDelModel.getLearningData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                progressDismissDia();
                SharedUtils.putInt(StudyDelActivity.this, "play_time" + courseware_id + SPUtils.getInstance().getString("phone"), 0);
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("上报学时成功！");
                finish();
            }
        });
    }

    /**
     * Attaches all player and control listeners; aliPlayer must already exist when this runs.
     */
    private void initPlayer() {
        /*播放渲染回调*/
        aliPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {

            }
        });
        // 播放发生错误事件回调
        aliPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                errorInfo.getCode();
                String msg = errorInfo.getMsg();
                Log.e("player_debug", "" + errorInfo.getCode() + "=播放报错=" + msg);
                // On error: stop, reload and seek back to the last reported position in
                // currentTime, then show the player's message for a long toast.
                aliPlayer.stop();
                try {
                    Log.e("player_debug", "重试播放");
                    aliPlayer.reload();
                    aliPlayer.seekTo(currentTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("player_debug", "重试报错=" + e.getMessage());
                }
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showLong(msg);
            }
        });
        //播放准备就绪事件回调
        aliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Starts as soon as preparation ends and records the duration. Until then
                // totalTime is 0 and onInfo skips its progress updates.
                aliPlayer.start();
                totalTime = aliPlayer.getDuration();
                tx_time.setText(getShowTime(totalTime));
            }
        });
        //设置播放完成事件回调
        aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Completion stops the player, notes endTime and checks the sign-out rule through
                // endCompleShow.
                aliPlayer.stop();
                endTime = System.currentTimeMillis();
                endCompleShow();
            }
        });
        //设置播放信息回调
        aliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                infoBean.getCode();
                infoBean.getExtraMsg();
                infoBean.getExtraValue();

                //当前播放位置的回调事件码
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    // The latest position event is kept so sign-out and upload can fall back to
                    // its value when stayTime is 0.
                    aliplayerInfoBean = infoBean;
                    long currentPosition = infoBean.getExtraValue();
                    currentTime = infoBean.getExtraValue();
                    if (totalTime > 0) {
                        tx_timenow.setText(getShowTime(currentPosition));
                        // Progress is per mille. For example, 30000 ms of 120000 gives 0.25 and a
                        // progress of 250.
                        double bili = currentPosition / 1D / totalTime;
                        int progress = (int) (bili * 1000);
                        seekBar.setProgress(progress);
                    }
                    try {
                        // curTime is wall-clock time since initVideoListener set startTime, pauses
                        // included, not the video position.
                        long curTime = System.currentTimeMillis() - startTime;
                        //达到学习时长后暂停并提示签退
                        gotoStudyExit(curTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //缓存位置回调
                } else if (infoBean.getCode() == InfoCode.BufferedPosition) {
                    // The buffered position uses the same per-mille scale for the secondary
                    // progress.
                    long bufPosition = infoBean.getExtraValue();
                    if (totalTime > 0) {
                        double bili = bufPosition / 1D / totalTime;
                        int secondaryProgress = (int) (bili * 1000);
                        seekBar.setSecondaryProgress(secondaryProgress);
                    }
                } else if (infoBean.getCode() == InfoCode.CacheError) {
                    // Cache failures only show the player's message; playback is not changed.
                    String msgStr = infoBean.getExtraMsg();
                    infoBean.getExtraMsg();
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("缓存失败=" + msgStr);
                } else if (infoBean.getCode() == InfoCode.Unknown) {
                    String msgStr = infoBean.getExtraMsg();
                    infoBean.getExtraMsg();
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("发生未知错误=" + msgStr);
                } else if (infoBean.getCode() == InfoCode.VideoDecoderDeviceError
                        || infoBean.getCode() == InfoCode.AudioDecoderDeviceError
                        || infoBean.getCode() == InfoCode.SubtitleSelectError
                        || infoBean.getCode() == InfoCode.VideoRenderInitError) {
                    String msgStr = infoBean.getExtraMsg();
                    infoBean.getExtraMsg();
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("视频播放错误=" + msgStr);
                }
            }
        });
        //设置缓冲点信息回调
        aliPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {

            }

            @Override
            public void onLoadingProgress(int percent, float netSpeed) {
                Out.out(">>>加载进度percent=" + percent);
            }

            @Override
            public void onLoadingEnd() {

            }
        });
        //当视频播放器状态发生变化时，会通过此接
        //口通知客户当前播放器状态。
        aliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                Log.e(TAG, "播放器状态=" + newState);
            }
        });

        aliPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
            }

            @Override
            public void onLoadingProgress(int percent, float netSpeed) {
            }

            @Override
            public void onLoadingEnd() {
            }
        });

        //拖拽滚动
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only during a drag does the label preview the time under the thumb; for example,
                // progress 500 with totalTime 120000 shows 01:00. The actual seek waits for
                // release.
                if (flagTouchSeekBar == 1) {
                    double bili = progress / 1000D;
                    Out.out(">>>bili=" + bili);
                    long time = (long) (bili * totalTime);
                    Out.out(">>>time=" + time);
                    tx_timenow.setText(getShowTime(time));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                flagTouchSeekBar = 1;//用户触摸引起的进度条变化
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                flagTouchSeekBar = 0;//触摸结束
                double bili = seekBar.getProgress() / 1000D;
                long time = (long) (bili * totalTime);
                // Seeks once on release using the same per-mille mapping, then restarts the
                // five-second hide timer.
                aliPlayer.seekTo(time);
                refreshDismiss();
            }
        });
        //屏幕点击
        rl_control.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each finger lift toggles the bottom bar. Returning true consumes every touch
                // event on rl_control.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.e(TAG, "ACTION_UP");
                    if (rl_bottom.getVisibility() == View.VISIBLE) {
                        rl_bottom.setVisibility(View.GONE);
                    } else {
                        rl_bottom.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Handles the full-screen toggle, the return button, pause/play and sign-out. Sign-out either
     * opens the photo screen or warns that the time is short.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_screen://全屏切换
                if (!isFullNow) {
                    iv_screen.setImageResource(R.drawable.status_tonormallscreen);
                    setFull(true);
                } else {
                    iv_screen.setImageResource(R.drawable.status_tofullscreen);
                    setFull(false);
                    // Leaving full screen also clicks iv_back after 200 ms. That view has id
                    // iv_return, so setFull(false) runs again through the case below.
                    Handler handler = new Handler();// 主线程的handler
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            iv_back.performClick();
                        }
                    };
                    handler.postDelayed(run, 200);// 打开定时器，执行操作
                    refreshDismiss();
                }
                break;
            case R.id.iv_return://点击退出按钮
                setFull(false);
                break;
            case R.id.iv_pause: //暂停播放切换
                // Play and pause flip isPlaying and the icon; resuming also restarts the hide
                // timer.
                if (isPlaying) {
                    isPlaying = false;
                    aliPlayer.pause();
                    iv_pause.setImageResource(R.drawable.status_toplay);
                } else {
                    isPlaying = true;
                    aliPlayer.start();
                    iv_pause.setImageResource(R.drawable.status_topause);
                    refreshDismiss();
                }
                break;
            case R.id.studyDelStudySub://签退
                Out.out("点击签退AAAA");
                // stayTime takes the last position in milliseconds. If that is 0, it tries the
                // last position event, and when there is none it keeps currentTime.
                stayTime = currentTime;
                if (stayTime == 0) {
                    try {
                        stayTime = aliplayerInfoBean.getExtraValue();
                    } catch (Exception e) {
                        stayTime = currentTime;
                    }
                    if (stayTime == 0) {
                        stayTime = currentTime;
                    }
                }
                if (stayTime == 0) {
                    Out.out("stayTime====0");
                }
                try {
                    // If studyDel or its rule is missing, sign_out_second keeps its previous value
                    // (0 at first), and the rule value is divided by 1000 before the comparison
                    // below.
                    sign_out_second = studyDel.getRule().getSign_out_second() / 1000;
                } catch (Exception e) {

                }
                Out.out("点击签退BBB");
                // Compares whole minutes of video position with that threshold. For example,
                // 1830000 ms is 30 minutes, so a threshold of 30 opens the photo screen and 31
                // shows the warning.
                long stayMins = TimeUnit.MILLISECONDS.toMinutes(stayTime);
                if (stayMins >= sign_out_second) {
                    Out.out("点击签退CCCCC");
                    openFace();
                } else {
                    warningShow(sign_out_second);
                }
                break;
        }
    }

    /**
     * Timer and task behind refreshDismiss; destroyPlayer cancels both.
     */
    TimerTask task;
    Timer timer;

    /**
     * Restarts the five-second countdown that hides the bottom bar. Any pending timer and task are
     * cancelled and replaced, so only the latest call fires. The TimerTask runs on the Timer's own
     * thread and hands off to handler2, so the view is changed on handler2's thread.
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
                handler2.sendMessage(message);
            }
        };

        timer.schedule(task, 5000);
    }

    /**
     * 获取显示的时间
     *
     * @param currentPosition 毫秒
     */
    private String getShowTime(long currentPosition) {
        // Formats milliseconds as mm:ss. 125000 becomes 125 s, which is minute 2 and second 5,
        // giving "02:05". From 100 minutes up, the minute part has three digits.
        currentPosition = currentPosition / 1000;
        long minute = currentPosition / 60;//分
        long second = currentPosition % 60;//秒
        String showTime = "";
        if (minute >= 10) {
            showTime = showTime + minute;
        } else {
            showTime = showTime + "0" + minute;
        }
        showTime = showTime + ":";
        if (second >= 10) {
            showTime = showTime + second;
        } else {
            showTime = showTime + "0" + second;
        }
        return showTime;
    }

    /*
     * 显示加载进度
     */
    public void showPb(boolean flag) {
        if (flag) {
            pb.setVisibility(View.VISIBLE);
        } else {
            pb.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the minutes part of a duration, wrapping at 60. For example, 3900000 ms is 65
     * minutes and gives 5.
     */
    private long getMinutes(long totalMilliSeconds) {
        return totalMilliSeconds / 1000 / 60 % 60;
    }

    /**
     * sCount is shown as minutes. Confirming finishes the activity without any upload, and cancel
     * only closes the dialog.
     */
    private void warningShow(int sCount) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_theory_warning_view, null);
        Dialog dialog = new Dialog(this, R.style.BaseDialogStyle);
        dialog.setContentView(view);
        TextView theoryWTitle = view.findViewById(R.id.theoryWTitle);
        theoryWTitle.setText("温馨提示");
        TextView theoryWCont = view.findViewById(R.id.theoryWCont);
        theoryWCont.setText("学习时间不足" + sCount + "分钟，此时签退学时将无效！");
        TextView theoryW = view.findViewById(R.id.theoryW);
        theoryW.setText("确定");
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setVisibility(View.VISIBLE);
        theoryW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudyDelActivity.this.finish();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same layout as warningShow, with caller-supplied text. Confirming finishes the screen.
     */
    private void exitDialogShow(String content) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_theory_warning_view, null);
        Dialog dialog = new Dialog(this, R.style.BaseDialogStyle);
        dialog.setContentView(view);
        TextView theoryWTitle = view.findViewById(R.id.theoryWTitle);
        theoryWTitle.setText("温馨提示");
        TextView theoryWCont = view.findViewById(R.id.theoryWCont);
        theoryWCont.setText(content);
        TextView theoryW = view.findViewById(R.id.theoryW);
        theoryW.setText("确定");
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setVisibility(View.VISIBLE);
        theoryW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudyDelActivity.this.finish();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * When entering landscape, the metrics are read while still in portrait, so the old width
     * becomes the new height minus 5 pixels and the old height becomes the width.
     */
    private void setFull(boolean isFull) {
        if (!isFull) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Clears only the fullscreen bit and keeps the other window flags.
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
            DisplayMetrics dmWindowManager = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dmWindowManager);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) llContentv.getLayoutParams();
            linearParams.width = dmWindowManager.widthPixels;
            linearParams.height = 630;
            llContentv.setLayoutParams(linearParams);
            title_bar.setVisibility(View.VISIBLE);
            isFullNow = false;
        } else {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) llContentv.getLayoutParams();
            DisplayMetrics dmWindowManager = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dmWindowManager);
            int screenWidth = dmWindowManager.widthPixels;
            int screenHeight = dmWindowManager.heightPixels;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            linearParams.height = screenWidth - 5;
            linearParams.width = screenHeight;
            llContentv.setLayoutParams(linearParams);
            title_bar.setVisibility(View.GONE);
            isFullNow = true;
        }
    }

    /**
     * Opens the photo screen. onActivityResult recognises its reply by result code 122, not by
     * this request code.
     */
    private void openFace() {
        Intent intent = new Intent(this, TakePhotoActivity.class);
        startActivityForResult(intent, 88);
    }

    /**
     * Two paths lead to the same upload. Result code 122 gives a file path to decode, and
     * PICK_FROM_CAMERA_3 with RESULT_OK gives a bitmap in the extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 122) {
            // data must be non-null here, or getStringExtra throws before the file check.
            final String filePath = data.getStringExtra("filepath");
            Out.out("AA返回压缩路径：" + filePath);
            File file = new File(filePath);
            // A missing file shows a toast and returns, so nothing is uploaded.
            if (!file.exists()) {
                Out.toast(this, "图片处理失败，请重新拍照！");
                return;
            }
            Out.out("AA原图felenght==" + file.length());
            try {
                // Compresses toward 262144 bytes. A failure is only printed, and the file at the
                // same path is still decoded.
                Out.compressBmpFileToTargetSize(file, 1024 * 256);
                file = new File(filePath);
                Out.out("AA原图22lenght==" + file.length());
            } catch (Exception o) {
                o.printStackTrace();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Falls back to the last position event when no stay time was set. With no
                        // event yet, the exception goes to the catch below.
                        if (stayTime == 0) {
                            stayTime = aliplayerInfoBean.getExtraValue();
                        }
                        // Blocks the limit dialog from reappearing while the upload is in flight.
                        isWarningTimeShow = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        if (bitmap == null) {
                            ToastUtils.showShort("返回图像为空，请重新拍照1");
                            return;
                        }
                        img64 = ImageUtils.bitmapToString(bitmap);
                        // Sends whole seconds: 1830999 ms becomes 1830.
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(stayTime);
                        try {
                            Out.out("courseware_id=" + courseware_id + "==course==" + course + "===seconds==" + seconds + "===" + class_id);
                        } catch (Exception e) {
                        }
                        studyDelModel.upLearning(StudyDelActivity.this, courseware_id, img64,
                                "3", course, "" + seconds, "" + class_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                        StudyDelActivity.this.progressDismissDia();
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("获取位图失败！");
                    }
                }
            });
        }
        // Uses the bitmap from the data extra instead of a file, then follows the same fallback,
        // encoding and upload.
        if (requestCode == PICK_FROM_CAMERA_3 && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    if (stayTime == 0) {
                        stayTime = aliplayerInfoBean.getExtraValue();
                    }
                    isWarningTimeShow = false;
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    if (bitmap == null) {
                        ToastUtils.showShort("返回图像为空，请重新拍照");
                        return;
                    }
                    img64 = ImageUtils.bitmapToString(bitmap);
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(stayTime);
                    studyDelModel.upLearning(StudyDelActivity.this, courseware_id, img64,
                            "3", course, "" + seconds, "" + class_id);
                } catch (Exception e) {
                    e.printStackTrace();
                    StudyDelActivity.this.progressDismissDia();
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("获取位图失败！");
                }
            }
        }
    }

    /**
     * 播放完成后判断学习时长是否满足签退要求
     */
    private void endCompleShow() {
        // Reads the rule from studyDel directly, so course data must have arrived. On success it
        // asks for camera permission before opening the photo screen; a denial opens the app's
        // settings page.
        stayTime = currentTime;
        sign_out_second = studyDel.getRule().getSign_out_second() / 1000;
        long stayMins = TimeUnit.MILLISECONDS.toMinutes(stayTime);
        if (stayMins >= sign_out_second) {
            AndPermission.with(StudyDelActivity.this).runtime().permission(Manifest.permission.CAMERA)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            openFace();
                        }
                    }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    launchAppDetailsSettings(StudyDelActivity.this);
                }
            }).start();

        } else {
            warningShow(sign_out_second);
        }
    }

    private void gotoStudyExit(long curTime) {
        // The limit is studyTime minutes plus 3 s; studyTime 45 gives 45*1000*60 + 3000 = 2703000
        // ms. Up to that point, nothing happens.
        if (curTime >= (studyTime * 1000 * 60 + 3000)) {
            stayTime = currentTime;
            // Once past the limit, every position callback pauses again. The dialog appears only
            // while isWarningTimeShow is true and no limit dialog is already showing.
            pausePlayer();
            iv_pause.setImageResource(R.drawable.status_toplay);
            if (isWarningTimeShow && (warningTimeDialog == null || !warningTimeDialog.isShowing())) {
                warningTimeShow();
            }
        }
    }

    /**
     * Package-private so PictureResultListener can clear it before uploading.
     */
    boolean isWarningTimeShow;
    private Dialog warningTimeDialog;

    /**
     * Single-button dialog with the title and cancel hidden. Its button dismisses the dialog, asks
     * for camera permission, shows the progress dialog and opens the photo screen. Acknowledging
     * the limit therefore leads straight to the sign-out upload.
     */
    private void warningTimeShow() {
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_theory_warning_view, null);
            Dialog dialog = new Dialog(this, R.style.BaseDialogStyle);
            // Kept so gotoStudyExit can tell whether this dialog is already on screen.
            warningTimeDialog = dialog;
            dialog.setContentView(view);
            TextView theoryWTitle = view.findViewById(R.id.theoryWTitle);
            theoryWTitle.setText("温馨提示");
            theoryWTitle.setVisibility(View.GONE);
            TextView theoryWCont = view.findViewById(R.id.theoryWCont);
            theoryWCont.setText("今日已达最大培训时长，请明日再来学习");
            TextView cancel = view.findViewById(R.id.cancel);
            cancel.setVisibility(View.GONE);
            TextView theoryW = view.findViewById(R.id.theoryW);
            theoryW.setTextColor(Color.parseColor("#000000"));
            theoryW.setText("我知道了");
            theoryW.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    AndPermission.with(StudyDelActivity.this).runtime().permission(Manifest.permission.CAMERA)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    progressShowDia();
                                    openFace();
                                }
                            }).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            launchAppDetailsSettings(StudyDelActivity.this);
                        }
                    }).start();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code matched in onActivityResult for the path that carries the bitmap in extras.
     */
    private final static int PICK_FROM_CAMERA_3 = 56;

    /**
     * Package-private; PictureResultListener and the upload observer both call it. A null dialog
     * is skipped.
     */
    final void progressDismissDia() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void progressShowDia() {
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shuts down and drops any earlier executor, then schedules a tick every 1000 ms starting
     * immediately.
     */
    private void scheduledThreadPool() {
        //创建一个线程池，每秒计数，定期保存播放进度
        try {
            mScheduledExecutor.shutdown();
            mScheduledExecutor = null;
        } catch (Exception e) {

        }
        if (mScheduledExecutor == null) {
            mScheduledExecutor = new ScheduledThreadPoolExecutor(3);
            mScheduledExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    try {
                        count++;
                        // True only when count crosses a multiple of 30. For example, lastCount 29
                        // and count 30 give 29 > 0, while 0 and 1 on the first tick give false. So
                        // saves happen about every 30 s.
                        if (lastCount % 30 > count % 30) {
                            minCount++;
                            if (minCount % 1 == 0) {
                                // Saves the position in whole seconds and refreshes countTime.
                                // currentTime is written by player callbacks and read here on a
                                // pool thread.
                                play_time = (int) (currentTime / 1000);
                                SharedUtils.putInt(StudyDelActivity.this, "play_time" + courseware_id + SPUtils.getInstance().getString("phone"), play_time);
                                Out.out(">>>存储播放记录：play_time=" + play_time);
                                SharedUtils.putLong(StudyDelActivity.this, "countTime", System.currentTimeMillis() / 1000);
                            }
                        }
                        lastCount = count;
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            // Sleeps inside the tick after a failure. With a fixed rate, later
                            // ticks start late instead of overlapping.
                            Thread.sleep(1000);
                        } catch (InterruptedException interruptedException) {
                            interruptedException.printStackTrace();
                        }
                    }
                }
            }, 0, 1000, TimeUnit.MILLISECONDS);
        }
    }

    private ProgressDialog progressDialog;
    private StudyDelEntity studyDel;
    /**
     * Null until the first position event; stay-time fallbacks read its extra value.
     */
    InfoBean aliplayerInfoBean;
    StudyDelModel studyDelModel;
    Handler handler, handler2;
    String course;
    private long startTime;
    private String startTimestr = "";
    int courseware_id, class_id;
    private int studyTime;//单元学习时长（分钟）
    private int sign_out_second;//单元签退时间
    /**
     * currentTime is the latest video position in milliseconds from onInfo; endTime is set on
     * completion.
     */
    private long currentTime, endTime;
    String img64 = null;//位图的Base64字符串

    /**
     * Milliseconds reported as time studied. Because it is static, it outlives the activity, and a
     * value left by an earlier screen stays until it is overwritten.
     */
    static volatile long stayTime = 0;
    PictureSelector pictureSelector;
    private ScheduledThreadPoolExecutor mScheduledExecutor;
    /**
     * Tick counters and the last saved position in seconds for the periodic task.
     */
    private int count = 0, lastCount = 0, minCount = 0, play_time = 0;

}
