/*
 * A lazily created singleton that owns one NoHttp request queue. Callers add requests through
 * add(), which wraps their listener in an HttpResponseListener with the context and loading flag
 * before queueing.
 */
package com.cyvalor.stjp.student.net;

import android.content.Context;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * 请求队列。One NoHttp queue for the whole app; every request's callbacks go through
 * HttpResponseListener, which shows the loading dialog and checks the JSON code.
 */
public class CallServer {

    private static CallServer callServer;

    /**
     * 请求队列
     */
    private RequestQueue requestQueue;

    private CallServer() {
        // The queue is created once with the singleton, so all requests share it.
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * 请求队列
     */
    public synchronized static CallServer getInstance() {
        // getInstance is synchronized, so two first calls cannot create two queues.
        if (callServer == null)
            callServer = new CallServer();
        return callServer;
    }

    /**
     * 添加一个请求到请求队列
     *
     * @param context   context, used for the loading dialog, toasts and the login screen
     * @param what      用来标志请求, 当多个请求使用同一个listener时, 在回调方法中会返回这个what
     * @param request   请求对象
     * @param isLoading 是否显示加载对话框
     * @param callback  结果回调对象
     */
    public <T> void add(Context context, int what, Request<T> request, boolean isLoading, HttpListener<T> callback) {
        // The caller's listener is never given to the queue directly. The wrapper owns the loading
        // dialog, and the what value is passed through so one listener can tell requests apart.
        requestQueue.add(what, request, new HttpResponseListener<T>(context, isLoading, callback));
    }
}
