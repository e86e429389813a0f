package com.cyvalor.stjp.student.newcar.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPUtils;
import com.leon.channel.helper.ChannelReaderUtil;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.base.AdvanceLoadX5Service;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.ApiService;
import com.cyvalor.stjp.student.common.AppConstants;
import com.cyvalor.stjp.student.common.HttpConstant;
import com.cyvalor.stjp.student.common.MyApiService;
import com.cyvalor.stjp.student.model.AppUpdateBean2;
import com.cyvalor.stjp.student.net.BaseObserver;
import com.cyvalor.stjp.student.net.CallServer;
import com.cyvalor.stjp.student.net.HttpListener;
import com.cyvalor.stjp.student.net.HttpManager;
import com.cyvalor.stjp.student.newcar.AppManager;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;
import com.cyvalor.stjp.student.newcar.homepage.FindInfoFragment;
import com.cyvalor.stjp.student.newcar.homepage.HomePageFragment;
import com.cyvalor.stjp.student.newcar.homepage.MineFragment;
import com.cyvalor.stjp.student.newcar.homepage.SubscribeFragment;
import com.cyvalor.stjp.student.newcar.homepage.findinfo.FindAllInfoEvent;
import com.cyvalor.stjp.student.newcar.homepage.findinfo.FindNewInfoEvent;
import com.cyvalor.stjp.student.newcar.utils.RomUtils;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;
import com.cyvalor.stjp.student.newcar.widget.BottomTabView;
import com.cyvalor.stjp.student.push.JPushManager;
import com.cyvalor.stjp.student.utils.AppUpdateUtils;
import com.cyvalor.stjp.student.utils.AskDialogUtil;
import com.cyvalor.stjp.student.utils.DownloadUtil;
import com.cyvalor.stjp.student.utils.OSSUploadUtils;
import com.cyvalor.stjp.student.utils.RxLifecycleUtils;
import com.cyvalor.stjp.student.utils.SharedPreferencesUtils;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.socialize.PlatformConfig;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Downloading;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Succeed;
import zlc.season.rxdownload3.core.Waiting;

/**
 * Main screen: four tab fragments in a ViewPager with a bottom tab bar, a first-run guide overlay,
 * an app update check and press-back-twice-to-exit.
 */
public class MainActivity extends BaseNewActivity {

    private HomePageFragment homePageFragment;
    private MineFragment mineFragment;
    private SubscribeFragment subscribeFragment;//预约
    private FindInfoFragment findinfoFragment;//消息
    private BottomTabView id_indicator_home, id_indicator_card, id_indicator_find, id_indicator_mine;//首页。预约。消息。我的
    private ViewPager pageLayout;

    private ArrayList<Fragment> tabFragments = new ArrayList<>();
    private List<BottomTabView> tabIndicators = new ArrayList<>();
    private MainFragmentPagerAdapter adapter;

    private RelativeLayout guide_1, guide_2, guide_3, guide_4, guide_5, guide_6;//新手引导
    private TextView guideSkip_1, guideKnow_1, guideSkip_2, guideKnow_2,
            guideSkip_3, guideKnow_3, guideSkip_4, guideKnow_4, guideSkip_5, guideKnow_5, guideSkip_6, guideKnow_6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initObserver() {

    }


    @Override
    public int getLayout() {
        return R.layout.activity_main2;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // SDK setup runs before any view lookup. The update check is asynchronous, so its dialog
        // can appear after the tabs are built.
        initSdk();
        pageLayout = findViewById(R.id.pageLayout);
        id_indicator_home = findViewById(R.id.id_indicator_home);
        id_indicator_card = findViewById(R.id.id_indicator_card);
        id_indicator_find = findViewById(R.id.id_indicator_find);
        id_indicator_mine = findViewById(R.id.id_indicator_mine);
        initData();
        pageLayout.setAdapter(adapter);
        // The limit equals the tab count (4), so all four fragments stay alive while switching
        // tabs.
        pageLayout.setOffscreenPageLimit(tabFragments.size());
        pageLayout.addOnPageChangeListener(changeListener);

        MobclickAgent.onEvent(MainActivity.this, "App_starting", "启动页");
        showGuideView();
        showGuide();
        setUnReadNum(this);
    }

    private void showGuideView() {
        guide_1 = findViewById(R.id.guide_1);
        guide_2 = findViewById(R.id.guide_2);
        guide_3 = findViewById(R.id.guide_3);
        guide_4 = findViewById(R.id.guide_4);
        guide_5 = findViewById(R.id.guide_5);
        guide_6 = findViewById(R.id.guide_6);

        guideSkip_1 = findViewById(R.id.guideSkip_1);
        guideKnow_1 = findViewById(R.id.guideKnow_1);
        guideSkip_1.setOnClickListener(onClick);
        guideKnow_1.setOnClickListener(onClick);

        guideSkip_2 = findViewById(R.id.guideSkip_2);
        guideKnow_2 = findViewById(R.id.guideKnow_2);
        guideSkip_2.setOnClickListener(onClick);
        guideKnow_2.setOnClickListener(onClick);

        guideSkip_3 = findViewById(R.id.guideSkip_3);
        guideKnow_3 = findViewById(R.id.guideKnow_3);
        guideSkip_3.setOnClickListener(onClick);
        guideKnow_3.setOnClickListener(onClick);

        guideSkip_4 = findViewById(R.id.guideSkip_4);
        guideKnow_4 = findViewById(R.id.guideKnow_4);
        guideSkip_4.setOnClickListener(onClick);
        guideKnow_4.setOnClickListener(onClick);

        guideSkip_5 = findViewById(R.id.guideSkip_5);
        guideKnow_5 = findViewById(R.id.guideKnow_5);
        guideSkip_5.setOnClickListener(onClick);
        guideKnow_5.setOnClickListener(onClick);

        guideSkip_6 = findViewById(R.id.guideSkip_6);
        guideKnow_6 = findViewById(R.id.guideKnow_6);
        guideSkip_6.setOnClickListener(onClick);
        guideKnow_6.setOnClickListener(onClick);
    }

    /**
     * Guide chain: "Know" on steps 1 to 4 hides steps 1 to 5, then shows the next step. Step 5
     * ends the chain. Step 6 is the separate "Mine" guide and is hidden here directly, because
     * hideGuide never touches guide_6.
     */
    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.guideSkip_1:
                    hideGuide();
                    break;
                case R.id.guideKnow_1:
                    hideGuide();
                    guide_2.setVisibility(View.VISIBLE);
                    break;
                case R.id.guideSkip_2:
                    hideGuide();
                    break;
                case R.id.guideKnow_2:
                    hideGuide();
                    guide_3.setVisibility(View.VISIBLE);
                    break;
                case R.id.guideSkip_3:
                    hideGuide();
                    break;
                case R.id.guideKnow_3:
                    hideGuide();
                    guide_4.setVisibility(View.VISIBLE);
                    break;
                case R.id.guideSkip_4:
                    hideGuide();
                    break;
                case R.id.guideKnow_4:
                    hideGuide();
                    guide_5.setVisibility(View.VISIBLE);
                    break;
                case R.id.guideSkip_5:
                    hideGuide();
                    break;
                case R.id.guideKnow_5:
                    hideGuide();
                    break;
                case R.id.guideSkip_6:
                    hideGuide();
                    guide_6.setVisibility(View.GONE);
                    break;
                case R.id.guideKnow_6:
                    hideGuide();
                    guide_6.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 隐藏引导界面
     */
    private void hideGuide() {
        // Covers guide_1 to guide_5 only; guide_6 is hidden by its own buttons.
        guide_1.setVisibility(View.GONE);
        guide_2.setVisibility(View.GONE);
        guide_3.setVisibility(View.GONE);
        guide_4.setVisibility(View.GONE);
        guide_5.setVisibility(View.GONE);

    }

    /**
     * 判断是否显示引导界面
     */
    private void showGuide() {
        // A stored 0 means the guide has not been shown yet. The flag is set to 1 before the guide
        // appears, so it shows once even if the user leaves midway.
        int status = SharedUtils.getInt(MainActivity.this, "isShowGuide");
        if (status == 0) {
            SharedUtils.putInt(MainActivity.this, "isShowGuide", 1);
            guide_1.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 判断是否显示引导界面(我的)
     */
    private void showMineGuide() {
        // Same one-time rule as showGuide, under its own key, and only triggered by clicking the
        // "Mine" tab.
        int status = SharedUtils.getInt(MainActivity.this, "isShowMineGuide");
        if (status == 0) {
            SharedUtils.putInt(MainActivity.this, "isShowMineGuide", 1);
            guide_6.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        tabFragments.clear();
        tabIndicators.clear();
        homePageFragment = new HomePageFragment();
        subscribeFragment = new SubscribeFragment();
        findinfoFragment = new FindInfoFragment();
        mineFragment = new MineFragment();
        tabFragments.add(homePageFragment);
        tabFragments.add(subscribeFragment);
        tabFragments.add(findinfoFragment);
        tabFragments.add(mineFragment);
        adapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), tabFragments);
        initTabIndicator();
        //非手动点击时候的选中事件处理
        tabIndicators.get(0).setBgImg(R.drawable.ic_bottom_01_p).setTxColor("#FD9C37");

        // The flag only ever goes from false to true. The check just skips rewriting it once it is
        // set.
        if (!SharedPreferencesUtils.getInstance(MainActivity.this, "EXCXY_GaoDe").getData("GaoDeprivacy", false)) {
            SharedPreferencesUtils.getInstance(MainActivity.this, "EXCXY_GaoDe").saveData("GaoDeprivacy", true);
        }
    }

    private void initTabIndicator() {
        id_indicator_home.setBgImg(R.drawable.ic_bottom_01).setText("首页", "#808080");
        id_indicator_card.setBgImg(R.drawable.ic_bottom_02).setText("预约", "#808080");
        id_indicator_find.setBgImg(R.drawable.ic_bottom_03).setText("消息", "#808080");
        id_indicator_mine.setBgImg(R.drawable.ic_bottom_04).setText("我的", "#808080");
        // The order added here is the index order used by resetTabsStatus and the click handler.
        // It must match the fragment order in initData.
        tabIndicators.add(id_indicator_home);
        tabIndicators.add(id_indicator_card);
        tabIndicators.add(id_indicator_find);
        tabIndicators.add(id_indicator_mine);
        id_indicator_home.setOnClickListener(onClickListener);
        id_indicator_card.setOnClickListener(onClickListener);
        id_indicator_find.setOnClickListener(onClickListener);
        id_indicator_mine.setOnClickListener(onClickListener);
    }


    private void resetTabsStatus() {
        tabIndicators.get(0).setBgImg(R.drawable.ic_bottom_01).setTxColor("#808080");
        tabIndicators.get(1).setBgImg(R.drawable.ic_bottom_02).setTxColor("#808080");
        tabIndicators.get(2).setBgImg(R.drawable.ic_bottom_03).setTxColor("#808080");
        tabIndicators.get(3).setBgImg(R.drawable.ic_bottom_04).setTxColor("#808080");
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every tab is set back to grey first, so only the clicked tab ends up orange.
            resetTabsStatus();
            switch (v.getId()) {
                case R.id.id_indicator_home:
                    tabIndicators.get(0).setBgImg(R.drawable.ic_bottom_01_p).setTxColor("#FD9C37");
                    pageLayout.setCurrentItem(0, false);
                    MobclickAgent.onEvent(MainActivity.this, "Bottom_menu", "首页");
                    break;
                case R.id.id_indicator_card:
                    tabIndicators.get(1).setBgImg(R.drawable.ic_bottom_02_p).setTxColor("#FD9C37");
                    pageLayout.setCurrentItem(1, false);
                    MobclickAgent.onEvent(MainActivity.this, "Bottom_menu", "预约");
                    break;
                case R.id.id_indicator_find:
                    tabIndicators.get(2).setBgImg(R.drawable.ic_bottom_03_p).setTxColor("#FD9C37");
                    pageLayout.setCurrentItem(2, false);
                    MobclickAgent.onEvent(MainActivity.this, "Bottom_menu", "消息");
                    break;
                case R.id.id_indicator_mine:
                    tabIndicators.get(3).setBgImg(R.drawable.ic_bottom_04_p).setTxColor("#FD9C37");
                    pageLayout.setCurrentItem(3, false);
                    MobclickAgent.onEvent(MainActivity.this, "Bottom_menu", "我的");
                    showMineGuide();
                    break;
                default:
                    break;
            }
        }
    };

    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    //底部，返回键的处理   计时的情况处理
    private long oneClick, twoClick;
    private boolean flag = true;

    @Override
    public void onBackPressed() {
        exitApp();
    }

    /**
     * The timestamps alternate between oneClick and twoClick, and each press is compared with the
     * other one. Example: the first press at 10000 ms shows a toast. A press at 11500 gives a
     * difference of 1500, so the app exits. If that second press came at 14000 instead, the
     * difference is 4000, so a toast shows. A third press at 15000 is then compared with 14000
     * (difference 1000) and exits.
     */
    private void exitApp() {
        if (flag) {
            // uptimeMillis is monotonic, so changing the wall clock cannot affect the interval.
            oneClick = SystemClock.uptimeMillis();
            if (twoClick != 0) {
                exitOrRemind(oneClick - twoClick);
            } else {
                showToast(getString(R.string.twoclick_exit));
            }
            flag = false;
        } else {
            twoClick = SystemClock.uptimeMillis();
            exitOrRemind(twoClick - oneClick);
            flag = true;
        }
    }

    private void exitOrRemind(long elapsed) {
        // Strictly less than 3000 ms. A gap of exactly 3000 only shows the toast again.
        if (3000L > elapsed) {
            AppManager.getAppManager().AppExit(this);
            MobclickAgent.onKillProcess(this);
        } else {
            showToast(getString(R.string.twoclick_exit));
        }
    }


    private DownloadUtil.OnDownloadListener downloadListener;
    private Dialog chooseAskDialog;
    private QMUIProgressBar progressBar;

    private void initSdk() {
        // initUMSdk must run before initUMeng so that preInit precedes init. initUMeng sets the
        // page mode again to LEGACY_AUTO, and that last call wins.
        initUMSdk();
        checkAppUpdate();
        initJPush();
        initX5();
        initUMeng();
    }

    private void checkAppUpdate() {
        try {
            JSONObject json = new JSONObject();
            try {
                json.put("type", "android ");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpManager.get(MyApiService.UPDATE_APP + "?" + "type=android") //新版本更新
                    .execute(AppUpdateBean2.class)
                    .subscribe(new BaseObserver<AppUpdateBean2>() {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }

                        @Override
                        public void onSuccess(AppUpdateBean2 update) {
                            Log.e("TAG", ">>>>>>>>>>>>>" + "更新");
                            int versionCode = AppUtils.getAppVersionCode();
                            // The server version must be an integer string, compared with the
                            // installed version code. The prompt appears only when the server's
                            // number is greater; an equal number shows nothing.
                            if (versionCode < Integer.parseInt(update.getVersion())) { //更新弹框显示
                                updateDialog(update.getAppUrl(), update.getUpdateInfo(), update.getVersion(), update.isForceUpdate());
                            }
                        }

                        @Override
                        public void onError(ApiException e) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化x5
    private void initX5() {
        try {
            Intent service = new Intent(this, AdvanceLoadX5Service.class);
            startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化友盟sdk
     */
    private void initUMeng() {
        OSSUploadUtils.init(this);
        MobclickAgent.setCatchUncaughtExceptions(false); //关闭友盟的崩溃捕获
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        String umengKey = AppConstants.UMENG_APP_KEY;
        // The same channel name is passed to both analytics and push (initJPush).
        String channelName = ChannelReaderUtil.getChannel(this);
        UMConfigure.init(this, umengKey, channelName, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
    }


    private void initJPush() {
        JPushManager.getInstance().initJPush(this, false);
        JPushInterface.setChannel(this, ChannelReaderUtil.getChannel(this));
        PlatformConfig.setWeixin(AppConstants.WX_APP_ID, AppConstants.WX_APP_APPSECRET);
        PlatformConfig.setQQZone(AppConstants.QQ_APP_ID, AppConstants.QQ_APP_KEY);
    }


    private void updateDialog(String downloadUrl, String des, String version, boolean forceUpdate) {

        downloadListener = new DownloadUtil.OnDownloadListener() {

            @Override
            public void onDownloadSuccess() {
                Log.e("TAG", ">>>>>>>>>>>>onDownloadSuccess：");
            }

            @Override
            public void onDownloading(int progress) {
                Log.e("TAG", ">>>>>>>>>>>>onDownloading：" + progress);
            }

            @Override
            public void onDownloadFailed() {
                Log.i("TAG", ">>>>>>>>>>>>onDownloadFailed：");
            }
        };


        AskDialogUtil askDialogUtil = new AskDialogUtil(this);
        chooseAskDialog = askDialogUtil.showUpdateDialog();
        TextView btn_n = chooseAskDialog.findViewById(R.id.btn_n);
        TextView btn = chooseAskDialog.findViewById(R.id.btn);
        TextView tv_des = chooseAskDialog.findViewById(R.id.tv_des);
        TextView tv_version = chooseAskDialog.findViewById(R.id.tv_version);
        progressBar = chooseAskDialog.findViewById(R.id.progressBar);

        // For a forced update, the cancel button is removed and touching outside does not dismiss
        // the dialog.
        if (forceUpdate) {
            chooseAskDialog.setCanceledOnTouchOutside(false);
            btn_n.setVisibility(View.GONE);
            btn.setBackgroundResource(R.drawable.btn_update_force);
        }

        tv_des.setText(des);
        tv_version.setText("v" + version);
        btn_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAskDialog.dismiss();
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Storage permission is requested before every download. If it is denied, nothing
                // happens and the dialog stays open.
                AndPermission.with(MainActivity.this)
                        .runtime()
                        .permission(PERMISSION)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                //权限申请成功
                                downloadApk(downloadUrl, btn);
                                // The update log entry and the "is_install_apk" flag are written
                                // as soon as the download starts, before any install happens.
                                AppUpdateUtils.getInstance().appUpdateLog(false);
                                //记录已点击安装
                                SPUtils.getInstance("app_update").put("is_install_apk", true);
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // 拒绝权限

                            }
                        })
                        .start();
            }
        });
    }

    private void downloadApk(String downloadUrl, TextView btn) {
        // The file name is the package name plus ".apk" in the app's external files folder. The
        // Succeed branch rebuilds this exact path, so the two must stay in sync.
        String appName = AppUtils.getAppPackageName() + ".apk";
        String downloadPath = PathUtils.getExternalAppFilesPath();
        Mission mission = new Mission(downloadUrl, appName, downloadPath, true, false);
        // The stream is tied to the activity lifecycle and ends at Succeed or Failed. Each attempt
        // is limited to 60 s without an emission. retry(3) resubscribes after an error, including a
        // timeout, so there are up to four attempts in total; the last error becomes Failed.
        RxDownload.INSTANCE.create(mission, true)
                .takeUntil(status -> status instanceof Succeed || status instanceof Failed)
                .compose(RxLifecycleUtils.bindLifecycle(this))//无侵入的绑定Activity生命周期
                .timeout(60, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
                .onErrorReturn(throwable -> new Failed(0, -1))
                .subscribe(status -> {
                    Log.i("TAG", ">>>" + status);
                    if (status instanceof Waiting) {
                        //下载情况1：等待下载
                        progressBar.setVisibility(View.VISIBLE);
                    } else if (status instanceof Downloading) {
                        //下载情况2：正在下载
                        btn.setText("正在下载中...");
                        btn.setEnabled(false);
                        // Multiplying by 1.0f makes the division floating point, so the percentage
                        // does not truncate to 0. Example: 5242880 of 20971520 bytes gives 25.0,
                        // shown as "25%".
                        float rate = (status.getDownloadSize() * 1.0f) * 100 / (status.getTotalSize());
                        // The text generator is replaced on every progress update and captures
                        // that update's rate.
                        progressBar.setQMUIProgressBarTextGenerator((progressBar, value, maxValue) -> (int) rate + "%");
                        progressBar.setProgress((int) rate);
                    } else if (status instanceof Failed) {
                        //下载情况3：下载失败
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("下载安装包失败");
                        progressBar.setVisibility(View.GONE);
                        btn.setText("下载失败");
                        if (chooseAskDialog != null) {
                            chooseAskDialog.setCanceledOnTouchOutside(true);
                            chooseAskDialog.dismiss();
                        }
                    } else if (status instanceof Succeed) {
                        //下载情况4：下载成功
                        String savePath = downloadPath + File.separator + appName;
                        progressBar.setVisibility(View.GONE);
                        // The APK is installed only if it parses, has the same package name and
                        // carries the same signatures as the running app. Otherwise the file is
                        // deleted and the user sees the same message as a download failure.
                        if (!isSameSignedPackage(savePath)) {
                            new File(savePath).delete();
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.showShort("下载安装包失败");
                            btn.setText("下载失败");
                            if (chooseAskDialog != null) {
                                chooseAskDialog.setCanceledOnTouchOutside(true);
                                chooseAskDialog.dismiss();
                            }
                            return;
                        }
                        AppUtils.installApp(savePath);
                        // Outside touch is allowed again before dismissing, in case the same
                        // dialog instance is shown again.
                        chooseAskDialog.setCanceledOnTouchOutside(true);
                        chooseAskDialog.dismiss();
                        AppUpdateUtils.getInstance().appUpdateLog(true);
                    }
                });
    }


    /**
     * Returns false if the archive cannot be parsed, if either signature list is missing or empty,
     * or on any exception. Signature arrays must match element by element and in the same order.
     */
    private boolean isSameSignedPackage(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("MainActivity", "onResume==-------------");
        // This request also runs from initView, so the first launch fetches the unread count
        // twice.
        setUnReadNum(this);
    }


    /**
     * Takes any posted object. The checks are independent ifs, so one event can trigger more than
     * one branch. Logout is detected by the event's toString value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if (event instanceof FindAllInfoEvent) //消息全部已读
            setUnReadNum(this);

        if (event instanceof FindNewInfoEvent) { //收到新消息
            FindNewInfoEvent findNewInfoEvent = (FindNewInfoEvent) event;
            // The badge is set at once from the event, then refetched from the server. The server
            // count may overwrite it.
            if (findNewInfoEvent.getMsg() <= 0) {
                id_indicator_find.setbadgeViewVISIBLE(View.GONE, 0);
            } else {
                id_indicator_find.setbadgeViewVISIBLE(View.VISIBLE, findNewInfoEvent.getMsg());
            }
            setUnReadNum(this);
        }
        //收到退出登录消息
        if (event.toString().equals("logout@")) {
            finish();
        }
    }

    private boolean mIsInitSuccess;

    private final String[] PERMISSION = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private void initPermission() {

    }

    private void initUMSdk() {

        UMConfigure.getOaid(this, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                Log.i("mob", "oaid" + oaid);
            }
        });

        //参数1：上下文
        //参数2：appkey
        //参数3：渠道id
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "UMENG_CHANNEL");
        // Events from other processes are recorded as well.
        UMConfigure.setProcessEvent(true);//支持多进程打点

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

    }

    /**
     * Updates only the "message" tab badge. If the request fails, the badge keeps its previous
     * state.
     */
    public void setUnReadNum(Context context) {
        StringRequest request = new StringRequest(ApiService.MESSAGE_UNREADNUM, RequestMethod.GET);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        CallServer.getInstance().add(context, 0, request, false, new HttpListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("MainActivity", "msg==" + response.get());

                JSONObject object = null;
                try {
                    object = new JSONObject(response.get());
                    // If "data" is missing, optJSONObject returns null. The resulting exception is
                    // caught and the badge is left unchanged.
                    int count = object.optJSONObject("data").optInt("count");
                    if (count <= 0) {
                        id_indicator_find.setbadgeViewVISIBLE(View.GONE, 0);
                    } else {
                        id_indicator_find.setbadgeViewVISIBLE(View.VISIBLE, count);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });

    }


    /**
     * get应用签名的md5信息
     */
    public String getSignMd5Str() {
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only the first signature is used. Any failure, including an empty signature array,
            // returns "".
            byte[] cert = packageInfo.signatures[0].toByteArray();
            return RomUtils.encryptionMD5(cert);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

}
