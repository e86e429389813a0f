/*
 * Copies the third-party platform keys from BuildConfig, so their values are fixed per build
 * variant rather than written in the source.
 */
package com.cyvalor.stjp.student.common;

import com.cyvalor.stjp.student.BuildConfig;

/**
 * 第三方平台的 key，取自 BuildConfig。
 */
public class AppConstants {

    public static final String WX_APP_ID = BuildConfig.WX_APP_ID;

    public static final String WX_APP_APPSECRET = BuildConfig.WX_APP_APPSECRET;

    public static final String QQ_APP_ID = BuildConfig.QQ_APP_ID;

    public static final String QQ_APP_KEY = BuildConfig.QQ_APP_KEY;

    public static final String UMENG_APP_KEY = BuildConfig.UMENG_APP_KEY;

}
