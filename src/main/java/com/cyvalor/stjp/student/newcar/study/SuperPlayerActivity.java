/*
 * Plays one course video for a student and records study time through a photo sign-out. initData
 * reads the course, video and pace extras, starts the player at an offset derived from pace, and
 * observes StudyDelModel's learning data; any value it emits closes the screen with a success
 * toast. The sign-out button or the end of the video opens TakePhotoActivity, and onActivityResult
 * turns the returned photo into a string and uploads it with the current playback progress via
 * studyDelModel.upLearning. Lifecycle callbacks pause and resume the player around
 * picture-in-picture, floating and fullscreen modes, and the back icon and back key both raise an
 * exit confirmation.
 */
package com.cyvalor.stjp.student.newcar.study;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.blankj.utilcode.util.BarUtils;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.utils.ImageUtils;
import com.cyvalor.stjp.student.utils.Out;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.tencent.liteav.demo.player.demo.VideoDownloadListActivity;
import com.tencent.liteav.demo.player.expand.model.VideoDataMgr;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerVideoId;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.helper.IntentUtils;
import com.tencent.liteav.demo.superplayer.helper.PictureInPictureHelper;
import com.tencent.liteav.demo.vodcommon.entity.VideoModel;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

/**
 * SuperPlayerActivity 为超级播放器的播放界面
 */
public class SuperPlayerActivity extends FragmentActivity implements View.OnClickListener, SuperPlayerView.OnSuperPlayerViewCallback,
        ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "SuperPlayerActivity";

    private static final String SHARE_PREFERENCE_NAME = "tx_super_player_guide_setting";
    private static final String KEY_GUIDE_ONE = "is_guide_one_finish";
    private static final String KEY_GUIDE_TWO = "is_guide_two_finish";

    /**
     * Height-to-width factor 9/16 = 0.5625, used to size the player view from the screen width.
     */
    private static final float sPlayerViewDisplayRatio = (9.0f / 16);
    private RelativeLayout mLayoutTitle;
    private String courseware_time;
    private String pace;
    /**
     * Start offset handed to the player, computed in initData as the pace percentage of
     * courseware_second.
     */
    private int pro = 0;
    private String courseware_second;
    /**
     * Full length of the courseware, compared with player progress in onPlayEnd; set to 0 after
     * sign-out opens so a repeated end event does not reopen the camera unless progress reads 0.
     */
    private long mprogress;
    private boolean isWarningTimeShow;

    private Context context;

    private SuperPlayerView mSuperPlayerView;

    // 返回按钮
    private ImageView mImageBack;

    //vod
    private String mfileId;
    private String mpsign;

    private View mTitleMask;

    /**
     * Request code checked, together with RESULT_OK, by the second branch of onActivityResult.
     */
    private static final int PICK_FROM_CAMERA_3 = 56;
    private Context mContext;

    private StudyDelModel studyDelModel;
    /**
     * String form of the last photo, built by ImageUtils.bitmapToString and sent with the sign-out
     * upload.
     */
    private String img64 = null;
    /**
     * Created once in initView and reused; progressDismissDia closes it when the upload result
     * arrives or image handling throws.
     */
    private ProgressDialog progressDialog;

    private int appid;
    private int courseware_id;
    private String course;
    private int class_id = 0;
    private String courseName;
    private Handler handler;
    private boolean mDefaultVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervod_player);
        BarUtils.setStatusBarLightMode(this, true);
        context = this;
        mContext = this;
        // Keeps the display on while this window is visible so the screen does not sleep during
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initData();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // finish() runs on every exit path, including back and the dialogs. When this is the only
        // task reported, it first brings the main app screen forward so the user is not dropped
        // out of the app. A second call on a screen already finishing does not start it again.
        if (getActivityCount() == 1 && !isFinishing()) {
            startMainActivity();
        }
        super.finish();
    }

    /**
     * 设置 SuperPlayerView 的高度，宽高比为 16：9
     */
    private void adjustSuperPlayerViewAndMaskHeight() {
        // The player takes the full display width and 9/16 of it as height; for example a width of
        // 1080 gives 1080 * 0.5625 = 607.5, truncated to 607 pixels.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = mSuperPlayerView.getLayoutParams();

        int videoWidth = width;
        params.width = videoWidth;
        params.height = (int) (videoWidth * sPlayerViewDisplayRatio);

        mSuperPlayerView.setLayoutParams(params);
    }

    private int getActivityCount() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Counts tasks, not activities, and asks for at most 10; finish() treats a count of 1 as
        // this being the only task.
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
        return taskInfoList.size();
    }

    private void startMainActivity() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Resolved by action string alone, so any activity declaring this action with the default
        // category can answer it.
        intent.setAction("com.tencent.liteav.action.liteavapp");
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        IntentUtils.safeStartActivity(this, intent);
    }

    // 初始化一些View控件
    private void initView() {
        mLayoutTitle = findViewById(R.id.superplayer_rl_title);
        mImageBack = findViewById(R.id.superplayer_iv_back);
        // studyDelStudyCot later shows the course name from initData; studyDelStudySub below is
        // the sign-out button that opens the camera.
        studyDelStudyCot = findViewById(R.id.studyDelStudyCot);
        mImageBack.setOnClickListener(this);

        mSuperPlayerView = findViewById(R.id.superVodPlayerView);
        // Registers this activity for player events such as fullscreen changes and onPlayEnd.
        mSuperPlayerView.setPlayerViewCallback(this);

        initNewGuideLayout();

        initMaskLayout();
        studyDelStudySub = findViewById(R.id.studyDelStudySub);
        studyDelStudySub.setOnClickListener(this);
        // Being cancelable lets the user dismiss the dialog with back while an upload is pending.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中…");
        progressDialog.setCancelable(true);

        // Created on the UI thread in onCreate, so posted work runs on the main looper; used to
        // defer photo decoding until after onActivityResult returns.
        handler = new Handler();
    }

    private TextView studyDelStudySub;
    private TextView studyDelStudyCot;

    private void initNewGuideLayout() {
        // Must run after mSuperPlayerView is found in initView, since it reads that view's layout
        // params.
        adjustSuperPlayerViewAndMaskHeight();
    }

    private void initMaskLayout() {
        mTitleMask = findViewById(R.id.superplayer_view_title_mask);
        // An empty listener still makes the mask clickable, so taps on it are consumed instead of
        // reaching the views underneath.
        mTitleMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Both flags read false when absent, so the mask stays visible until both guide keys are
        // stored as true.
        boolean isOneFinish = getBoolean(KEY_GUIDE_ONE);
        boolean isTwoFinish = getBoolean(KEY_GUIDE_TWO);

        if (isOneFinish && isTwoFinish) {
            mTitleMask.setVisibility(View.GONE);
        } else {
            mTitleMask.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        mDefaultVideo = getIntent().getBooleanExtra("play_default_video", true);
        initSuperVodGlobalSetting();

        mpsign = getIntent().getStringExtra("psign");
        mfileId = getIntent().getStringExtra("mfileId");
        appid = getIntent().getIntExtra("appid", 0);
        courseware_id = getIntent().getIntExtra("courseware_id", 0);
        course = getIntent().getStringExtra("course");
        class_id = getIntent().getIntExtra("class_id", 0);
        courseware_time = getIntent().getStringExtra("courseware_time");
        pace = getIntent().getStringExtra("pace");
        courseware_second = getIntent().getStringExtra("courseware_second");
        // Integer math: courseware_second × pace / 100; e.g. "1800" and "50" give 1800 * 50 / 100
        // = 900. Both extras must be numeric strings: a missing or non-numeric value makes
        // Integer.parseInt throw NumberFormatException and onCreate fails.
        pro = (Integer.parseInt(courseware_second) * (Integer.parseInt(pace))) / 100;
        mprogress = Long.parseLong(courseware_second);
        Out.out(">>>>courseware_time=" + courseware_time + "  ,pace=" + pace + "  pro=" + pro + "  courseware_second=" + courseware_second);

        // pro must already be set here because playVideoModel passes it to setStartTime. Only
        // appid, file id, signature and the download switch are filled; every other VideoModel
        // field keeps its default and is copied as such.
        VideoModel videoModel = new VideoModel();
        videoModel.appid = appid;
        videoModel.fileid = mfileId;
        videoModel.pSign = mpsign;
        videoModel.isEnableDownload = false;
        playVideoModel(videoModel);

        courseName = getIntent().getStringExtra("courseName");

        studyDelStudyCot.setText(courseName);

        // The ViewModel is scoped to this activity; getMessage is requested with the courseware
        // id, and getLearningData is observed with this lifecycle so callbacks stop once the
        // activity is destroyed.
        studyDelModel = ViewModelProviders.of(this).get(StudyDelModel.class);
        studyDelModel.getMessage(this, courseware_id);
        studyDelModel.getLearningData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                progressDismissDia();
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("上报学时成功！");
                finish();
            }
        });
    }

    private void initSuperVodGlobalSetting() {
        // SuperPlayerGlobalConfig is a process-wide singleton, so these settings also apply to any
        // other player that reads it afterwards.
        SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
        // 开启悬浮窗播放
        prefs.enableFloatWindow = true;

        SuperPlayerGlobalConfig.TXRect rect = new SuperPlayerGlobalConfig.TXRect();
        rect.x = 0;
        rect.y = 0;
        // Floating window placed at the top-left corner, 810 by 540, a 3:2 box.
        rect.width = 810;
        rect.height = 540;
        prefs.floatViewRect = rect;

        prefs.enableHWAcceleration = true;
        prefs.renderMode = 1;

        //设置时移域名
        prefs.playShiftDomain = "liteavapp.timeshift.qcloud.com";
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    protected void onStart() {
        super.onStart();

        // In picture-in-picture the activity can be started without being resumed, so playback is
        // resumed here rather than waiting for onResume.
        if (PictureInPictureHelper.hasPipPermission(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode()) {
                mSuperPlayerView.onResume();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reaching onResume means picture-in-picture has ended, so the flag set in onPause is
        // cleared before the next onStop check.
        mIsEnteredPIPMode = false;

        //如果播放器处于播放或暂停状态，则继续播放
        if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING
                || mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
            Log.i(TAG, "onResume state :" + mSuperPlayerView.getPlayerState());
            if (!mSuperPlayerView.isShowingVipView()) {
                // A video that was already paused when onPause ran (mIsManualPause) stays paused;
                // only one that was playing restarts.
                if (!mIsManualPause) {
                    mSuperPlayerView.onResume();
                }
            }
            // 如果从悬浮窗返回，则切换窗口模式
            if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) {
                mSuperPlayerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
            }
        }

        if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            View decorView = getWindow().getDecorView();
            if (decorView == null) return;
            // Below API 19 only a raw flag value is applied; from API 19 the navigation and status
            // bars are hidden with sticky immersive mode, so a swipe reveals them only briefly.
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                decorView.setSystemUiVisibility(8);
            } else if (Build.VERSION.SDK_INT >= 19) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }

        // Clears the pause request set in onPause now that the screen is visible again.
        mSuperPlayerView.setNeedToPause(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause state :" + mSuperPlayerView.getPlayerState());

        if (PictureInPictureHelper.hasPipPermission(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode()) {
                // In picture-in-picture the video keeps playing in the small window, so the pause
                // below is skipped and onStop is told through this flag.
                mIsEnteredPIPMode = true;
                return;
            }
        }

        //如果播放器不是处于悬浮窗模式，则暂停播放
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            //如果播放器处于暂停状态，则采用手动暂停标志
            if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
                // For example, state PAUSE here sets true, so onResume will not restart the video;
                // any other state sets false and it resumes.
                mIsManualPause = true;
            } else {
                mIsManualPause = false;
            }
            mSuperPlayerView.onPause();
            mSuperPlayerView.setNeedToPause(true);
        }
    }

    /**
     * Set in onPause from the player state at that moment and read in onResume to decide on
     * auto-resume.
     */
    private boolean mIsManualPause = false;
    /**
     * True from a pause in picture-in-picture until the next onResume; onStop reads it.
     */
    private boolean mIsEnteredPIPMode = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // activity退出时释放播放器
        mSuperPlayerView.release();
        // release runs in every mode; resetPlayer runs only when the player is not in floating
        // mode.
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            mSuperPlayerView.resetPlayer();
        }

        //销毁时移除listener
        VideoDataMgr.getInstance().setGetVideoInfoListListener(null);
    }

    @Override
    public void onStartFullScreenPlay() {
        // Title bar hidden while fullscreen and shown again on exit, so it does not overlap the
        // video.
        mLayoutTitle.setVisibility(View.GONE);
    }

    @Override
    public void onStopFullScreenPlay() {
        mLayoutTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickFloatCloseBtn() {
    }

    @Override
    public void onClickSmallReturnBtn() {
    }

    @Override
    public void onStartFloatWindowPlay() {
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    protected void onStop() {
        super.onStop();

        if (PictureInPictureHelper.hasPipPermission(this)) {
            // After a pause in picture-in-picture the video keeps playing past onStop, except when
            // the device is not interactive (screen off), where it is paused.
            if (mIsEnteredPIPMode) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !pm.isInteractive()) {
                    mSuperPlayerView.onPause();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 122 is handled whatever the request code; the photo arrives as a path in the
        // "filepath" extra. RESULT_OK is -1, so this branch and the one below never both run for
        // one result.
        if (resultCode == 122) {
            String filePath = data.getStringExtra("filepath");
            Out.out("AA返回压缩路径：" + filePath);
            File file = new File(filePath);
            // A missing file ends here with a toast; no upload is made.
            if (!file.exists()) {
                Out.toast(context, "图片处理失败，请重新拍照！");
                return;
            }
            Out.out("AA原图lenght==" + file.length());
            try {
                // Target passed is 256 * 1024 = 262144 bytes; if this throws, the exception is
                // only logged and the file is decoded as it is.
                Out.compressBmpFileToTargetSize(file, 256 * 1024);//压缩到256K
                Out.out("AA原图22lenght==" + new File(filePath).length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Decoding, encoding and upload are posted to the main-thread handler, so they run
            // after onActivityResult has returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        isWarningTimeShow = false;
                        Bitmap bmp = BitmapFactory.decodeFile(filePath);
                        if (bmp == null) {
                            ToastUtils.showShort("返回图像为空，请重新拍照1");
                            return;
                        }

                        img64 = ImageUtils.bitmapToString(bmp);

                        // Progress is read when the task runs and sent as the studied time;
                        // success comes back through the learning-data observer in initData, which
                        // finishes the activity.
                        long seconds = mSuperPlayerView.getProgress();
                        studyDelModel.upLearning(context, courseware_id, img64, "3", course, "" + seconds, "" + class_id);
                        Out.out(">>>>>>签退数据：courseware_id=" + courseware_id + "  ,course=" + course + ",seconds=" + seconds + " class_id=" + class_id + "\n  img64=" + img64);
                    } catch (Exception e) {
                        // Any exception while decoding or uploading closes the progress dialog and
                        // shows a failure toast; the activity stays open so sign-out can be tried
                        // again.
                        e.printStackTrace();
                        progressDismissDia();
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("获取位图失败！");
                    }
                }
            });
        }
        if (requestCode == PICK_FROM_CAMERA_3 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            try {
                isWarningTimeShow = false;
                Bundle bundle = data.getExtras();
                // Here the photo comes as a Bitmap in the "data" extra instead of a file; it is
                // encoded and uploaded like the branch above, but without compression or deferral.
                Bitmap bitmap = (Bitmap) bundle.get("data");
                if (bitmap == null) {
                    ToastUtils.showShort("返回图像为空，请重新拍照");
                    return;
                }
                img64 = ImageUtils.bitmapToString(bitmap);
                Log.e("StudyDelActivity", "courseware_id=UpFace=" + courseware_id);
                long seconds = mSuperPlayerView.getProgress();
                Log.e("StudyDelActivity", "seconds=" + seconds);
                studyDelModel.upLearning(context, courseware_id, img64, "3", course, "" + seconds, "" + class_id);
            } catch (Exception e) {
                e.printStackTrace();
                progressDismissDia();
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("获取位图失败！");
            }
        }
    }

    private void playVideoModel(VideoModel mCurrentVideoModel) {
        // Copies the VideoModel fields onto a new SuperPlayerModel and starts playback; the offset
        // pro is set on the view before playWithModelNeedLicence so the video opens at that
        // position.
        SuperPlayerModel superPlayerModel = new SuperPlayerModel();

        mSuperPlayerView.setQualityVisible(true);

        superPlayerModel.appId = mCurrentVideoModel.appid;
        Out.out(">>>>>>设置pro=" + pro);
        mSuperPlayerView.setStartTime(pro);
        superPlayerModel.vipWatchMode = mCurrentVideoModel.vipWatchModel;
        if (mCurrentVideoModel.dynamicWaterConfig != null) {
            superPlayerModel.dynamicWaterConfig = mCurrentVideoModel.dynamicWaterConfig;
        }
        // A videoId is attached only for a non-empty file id; otherwise the model carries no id
        // from this path.
        if (!TextUtils.isEmpty(mCurrentVideoModel.fileid)) {
            //使用fileid方式进行播放
            SuperPlayerVideoId videoId = new SuperPlayerVideoId();
            videoId.fileId = mCurrentVideoModel.fileid;
            videoId.pSign = mCurrentVideoModel.pSign;
            superPlayerModel.videoId = videoId;
        }

        superPlayerModel.playDefaultIndex = mCurrentVideoModel.playDefaultIndex;
        superPlayerModel.subtitleSourceModelList = mCurrentVideoModel.subtitleSourceModelList;
        superPlayerModel.title = mCurrentVideoModel.title;
        superPlayerModel.playAction = mCurrentVideoModel.playAction;
        superPlayerModel.placeholderImage = mCurrentVideoModel.placeholderImage;
        superPlayerModel.coverPictureUrl = mCurrentVideoModel.coverPictureUrl;
        superPlayerModel.duration = mCurrentVideoModel.duration;
        superPlayerModel.videoQualityList = mCurrentVideoModel.videoQualityList;
        // Caching follows the download switch, which initData sets to false.
        superPlayerModel.isEnableCache = mCurrentVideoModel.isEnableDownload;

        mSuperPlayerView.playWithModelNeedLicence(superPlayerModel);

    }

    @Override
    public void onClick(View v) {
        // The sign-out button opens the camera; the back icon raises the same exit confirmation as
        // the back key.
        switch (v.getId()) {
            case R.id.studyDelStudySub:
                openFace();
                break;
            case R.id.superplayer_iv_back:
                exitDialogShow("您还未签退，是否确认退出？");
                break;
        }

    }

    /**
     * 读取boolean类型的引导配置项值
     */
    private boolean getBoolean(String key) {
        // Guide flags live in a private preferences file; an absent key reads as false.
        SharedPreferences sharedPreferences = getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * 监听视频播放结束事件
     */
    @Override
    public void onPlayEnd() {//播放完毕后打开拍照签退
        // Exact equality is required: sign-out opens only when reported progress matches the
        // length from courseware_second, e.g. 1800 == 1800; an end event at any other value does
        // nothing.
        if (mSuperPlayerView.getProgress() == mprogress) {
            Out.out(">>>>>>>视频课程播放结束>>  mSuperPlayerView.getProgress()=" + mSuperPlayerView.getProgress() + "  mprogress=" + mprogress);
            openFace();
            mprogress = 0;
        }
    }

    @Override
    public void onError(int code) {

    }

    @Override
    public void onPlaying() {
    }

    //打开拍照页面

    private void openFace() {
        // Request code 88 is passed; the file-path branch of onActivityResult keys on result code
        // 122 alone.
        Intent intent = new Intent(this, TakePhotoActivity.class);
        startActivityForResult(intent, 88);

    }

    private void warningTimeShow() {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_theory_warning_view, null);
            Dialog dialog = new Dialog(context, R.style.BaseDialogStyle);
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
                public void onClick(View view) {
                    dialog.dismiss();
                    AndPermission.with(context).runtime().permission(Manifest.permission.CAMERA).onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            progressShowDia();
                            openFace();
                        }
                    }).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            ToastUtils.showShort("权限被拒");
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
     * Exceptions from show() are logged and swallowed so a failed show does not break the caller's
     * flow.
     */
    private void progressShowDia() {
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void warningShow(int sign_out_second) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_theory_warning_view, null);
        final Dialog dialog = new Dialog(this, R.style.BaseDialogStyle);
        dialog.setContentView(view);
        TextView theoryWTitle = view.findViewById(R.id.theoryWTitle);
        theoryWTitle.setText("温馨提示");
        TextView theoryWCont = view.findViewById(R.id.theoryWCont);
        theoryWCont.setText("学习时间不足" + sign_out_second + "分钟，此时签退学时将无效！");
        TextView theoryW = view.findViewById(R.id.theoryW);
        theoryW.setText("确定");
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setVisibility(View.VISIBLE);
        theoryW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
     * The null check and catch let this run from any result path, even if the dialog was never
     * shown.
     */
    private void progressDismissDia() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void exitDialogShow(String content) {
        // Uses the shared warning layout; confirm calls finish() before dismissing, which brings
        // the main screen forward when this is the only task, and cancel only closes the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_theory_warning_view, null);
        final Dialog dialog = new Dialog(this, R.style.BaseDialogStyle);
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
                finish();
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

    private void endCompleShow() {
    }

    @Override
    public void onShowCacheListClick() {
        // Opens the download list screen when the player's cache button is pressed.
        Intent intent = new Intent(this, VideoDownloadListActivity.class);
        IntentUtils.safeStartActivity(this, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key opens the exit prompt; a held key's repeats
        // and other keys, such as volume, do not. Returning false leaves the key to later
        // handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exitDialogShow("您还未签退，是否确认退出？");
        }
        return false;
    }

}
