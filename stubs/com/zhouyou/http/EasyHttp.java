// Stand-in for RxEasyHttp (com.zhouyou.http), not served here: global settings (base URL, common headers,
// timeouts, retries, interceptors) and request factories, over OkHttp 3 and RxJava 2.
package com.zhouyou.http;

import android.app.Application;

import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.DownloadRequest;
import com.zhouyou.http.request.GetRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class EasyHttp {

    private static final long DEFAULT_TIMEOUT = 60 * 1000L;
    private static Application sContext;
    private static volatile EasyHttp sInstance;

    private String baseUrl;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private long readTimeOut = DEFAULT_TIMEOUT;
    private long writeTimeOut = DEFAULT_TIMEOUT;
    private long connectTimeout = DEFAULT_TIMEOUT;
    private int retryCount = 3;
    private int retryDelay = 500;
    private final List<Interceptor> interceptors = new ArrayList<>();
    private OkHttpClient client;

    private EasyHttp() {
    }

    public static void init(Application app) {
        sContext = app;
    }

    /**
     * Returns null before init here, where RxEasyHttp's getContext throws an
     * ExceptionInInitializerError when init was never called.
     */
    public static Application getContext() {
        return sContext;
    }

    public static EasyHttp getInstance() {
        if (sInstance == null) {
            synchronized (EasyHttp.class) {
                if (sInstance == null) sInstance = new EasyHttp();
            }
        }
        return sInstance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public static String getBaseUrl() {
        return getInstance().baseUrl;
    }

    public EasyHttp addCommonHeaders(HttpHeaders headers) {
        commonHeaders.put(headers);
        return this;
    }

    public static HttpHeaders getCommonHeaders() {
        return getInstance().commonHeaders;
    }

    public synchronized EasyHttp setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        client = null;
        return this;
    }

    public synchronized EasyHttp setWriteTimeOut(long writeTimeout) {
        this.writeTimeOut = writeTimeout;
        client = null;
        return this;
    }

    public synchronized EasyHttp setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        client = null;
        return this;
    }

    public EasyHttp setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public static int getRetryCount() {
        return getInstance().retryCount;
    }

    public EasyHttp setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
        return this;
    }

    public static int getRetryDelay() {
        return getInstance().retryDelay;
    }

    public synchronized EasyHttp addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        client = null;
        return this;
    }

    /** The shared client, rebuilt after a setting changed. */
    public static OkHttpClient getOkHttpClient() {
        EasyHttp http = getInstance();
        synchronized (http) {
            if (http.client == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .readTimeout(http.readTimeOut, TimeUnit.MILLISECONDS)
                        .writeTimeout(http.writeTimeOut, TimeUnit.MILLISECONDS)
                        .connectTimeout(http.connectTimeout, TimeUnit.MILLISECONDS);
                for (Interceptor interceptor : http.interceptors) builder.addInterceptor(interceptor);
                http.client = builder.build();
            }
            return http.client;
        }
    }
}
