package com.cyvalor.stjp.student;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.cyvalor.stjp.student";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 217;
    public static final String VERSION_NAME = "2.1.7";
    public static final boolean IS_DEBUG = false;
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String WX_APP_APPSECRET = "YOUR_WX_APP_SECRET";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
