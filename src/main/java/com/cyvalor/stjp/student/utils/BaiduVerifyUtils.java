/*
 * Asks for storage and camera runtime permissions through AndPermission, then opens a face
 * verification screen. Before that screen starts, the caller's listener goes into the screen's
 * static setter. baiduLiveVerify routes by path to the liveness screen and passes the method
 * string. baiduPhotoVerify opens the detect screen and baiduPhotoVerify2 opens the liveness screen
 * directly, both with a "flag" extra of "h5". If permission is denied, each method hands the
 * context to AppGotoSettingUtils. Static state is shared by all calls: the settings helper, which
 * each call recreates, and the last live verify method.
 */
package com.cyvalor.stjp.student.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvalor.stjp.student.FaceDetectExpActivity;
import com.cyvalor.stjp.student.activity.FaceLivenessExpActivity;
import com.cyvalor.stjp.student.listener.BaiduVerifyListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class BaiduVerifyUtils {

    /**
     * Reassigned on every call; the denial callbacks read this field when they run, not a local
     * copy.
     */
    private static AppGotoSettingUtils appGotoSettingUtils;

    /**
     * Starts as "1" and is only overwritten by a non-empty argument, so the value sticks between
     * calls. For example, a call with "2" followed by a call with "" still sends "2".
     */
    private static String liveVerifyMethod = "1";

    /**
     * All three are requested in one runtime request per call.
     */
    private static String[] PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    public static void baiduLiveVerify (final Context context,final String baiduLiveVerifyMethod,final BaiduVerifyListener listener) {
        appGotoSettingUtils = new AppGotoSettingUtils();
        // An empty or null argument keeps the previous method.
        if (!TextUtils.isEmpty(baiduLiveVerifyMethod))
            liveVerifyMethod = baiduLiveVerifyMethod;

        AndPermission.with(context).runtime().permission(PERMISSION).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // Starts the liveness screen through the router path and passes the method as the
                // "baiduLiveVerifyMethod" extra; the listener is stored on the screen as below.
                FaceLivenessExpActivity.setVerifyListener(listener);
                ARouter.getInstance()
                        .build("/basicres/FaceLivenessExpActivity")
                        .withString("baiduLiveVerifyMethod", liveVerifyMethod)
                        .navigation(context);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                appGotoSettingUtils.setGotoSetting(context);
            }
        }).start();
    }

    public static void baiduPhotoVerify(final Context context,final BaiduVerifyListener listener) {
        appGotoSettingUtils = new AppGotoSettingUtils();
        AndPermission.with(context).runtime().permission(PERMISSION).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // Set before the start, so the detect screen can read the listener from its static
                // field.
                FaceDetectExpActivity.setVerifyListener(listener);
                Intent intent = new Intent(context, FaceDetectExpActivity.class);
                // Same "flag" value as baiduPhotoVerify2; no method extra is sent on this path.
                intent.putExtra("flag", "h5");
                context.startActivity(intent);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                appGotoSettingUtils.setGotoSetting(context);
            }
        }).start();
    }

    public static void baiduPhotoVerify2(final Context context, final BaiduVerifyListener listener) {
        appGotoSettingUtils = new AppGotoSettingUtils();
        AndPermission.with(context).runtime().permission(PERMISSION).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // Same liveness screen as baiduLiveVerify, but opened by an explicit Intent
                // instead of the router path.
                FaceLivenessExpActivity.setVerifyListener(listener);

                Intent intent = new Intent(context, FaceLivenessExpActivity.class);
                // No "baiduLiveVerifyMethod" extra is added here, unlike the routed launch.
                intent.putExtra("flag", "h5");
                context.startActivity(intent);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                appGotoSettingUtils.setGotoSetting(context);
            }
        }).start();
    }
}
