/*
 * Sets up the app once per process. When the class loads, it registers a default pull-to-refresh
 * header and footer. In onCreate it initializes image loading, two HTTP clients, routing and TLS,
 * then copies the saved login data from SharedUtils into public static fields that other code
 * reads as global session state. The EasyHttp token header is read from storage in initNet, not
 * from authToken.
 */
package com.cyvalor.stjp.student.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.cyvalor.stjp.student.common.HttpConstant;
import com.cyvalor.stjp.student.net.TokenInterceptor;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpHeaders;

import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class MainApp extends Application {
    /**
     * 全局变量
     */
    // token
    public static String authToken = "";
    /**
     * Holds authToken with a "Bearer " prefix. It is built once in onCreate, so it does not follow
     * later changes to authToken unless it is reassigned.
     */
    public static String bearer_authToken = "";
    // 用户名
    public static String account = "";
    //最后登录时间
    public static String lastLoginTime = "";

    /*
        SmartRefreshLayout设置全局默认风格
     */
    static {
        // The static block runs when the class loads, before any layout is inflated. Each
        // SmartRefreshLayout without its own header or footer gets these classic ones, and a
        // creator is called once per layout with that layout's context.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });
    }
    public static String servicePhone = "000-000000";
    public static String customerService = "https://chat.example/phone_webChat.html?accountId=YOUR_ACCOUNT_ID&chatId=YOUR_CHAT_ID";
    public static String customerQuestion = "http://faq.example/appointment_wechat/commonproblem";

    /**
     * app入口
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first so both clients are configured before anything sends a request. It reads the
        // token from storage itself, because authToken is only loaded further down.
        initNet();
        ARouter.init(this);
        ToastUtils.mapp = this;
        installDefaultSslSocketFactory(this);
        MainApp.authToken = SharedUtils.getString(this, "token");
        // Must follow the line above; if run earlier, it would prefix the previous value of
        // authToken.
        bearer_authToken = "Bearer " + authToken;
        MainApp.account = SharedUtils.getString(this, "user_account");
        MainApp.lastLoginTime = SharedUtils.getString(this, "last_login_time");
    }

    /**
     * 网络相关初始化
     */
    private void initNet() {
        Fresco.initialize(this);
        // Every NoHttp request gets the device_type and version parameters. The connect timeout is
        // 50 * 1000 = 50,000 ms, and responses and cookies are kept in database-backed stores.
        NoHttp.initialize(InitializationConfig.newBuilder(this)
                .networkExecutor(new OkHttpNetworkExecutor())
                .cacheStore(new DBCacheStore(this).setEnable(true))
                .cookieStore(new DBCookieStore(this).setEnable(true))
                .connectionTimeout(50 * 1000)
                .addParam("device_type", "Android")
                .addParam("version", HttpConstant.app_version)
                .build());
        EasyHttp.init(this);
        HttpHeaders headers = new HttpHeaders();
        String tokenValue = SharedUtils.getString(this, "token");
        // The token header is added only when a token was saved, so on a first launch requests go
        // out without it.
        if (!TextUtils.isEmpty(tokenValue)) {
            headers.put("token", tokenValue);
        }
        headers.put("version", HttpConstant.app_version);
        try {
            // URL-encoded as UTF-8 so non-ASCII text can travel in an HTTP header; if encoding
            // throws, this header is left out.
            headers.put("appname", URLEncoder.encode("示例应用", "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read, write and connect timeouts are each 30 * 1000 = 30,000 ms, and the retry count of
        // zero means failed requests are not retried.
        EasyHttp.getInstance().setBaseUrl(HttpConstant.BASE_URL)
                .addCommonHeaders(headers)
                .setReadTimeOut(30 * 1000L)
                .setWriteTimeOut(30 * 1000L)
                .setConnectTimeout(30 * 1000L)
                .setRetryCount(0)
                .setRetryDelay(500)
                .addInterceptor(new TokenInterceptor());
    }

    public static void installDefaultSslSocketFactory(Context context) {
        try {
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            // Null arguments make JSSE use its default key managers, trust managers and random
            // source.
            sslcontext.init(null, null, null);
            // Replaces the process-wide default for every HttpsURLConnection opened afterwards; on
            // an exception the previous default stays in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
