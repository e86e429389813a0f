package com.cyvalor.stjp.student.net;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * what carries the caller's request tag, so one listener can serve several requests and tell their
 * callbacks apart.
 */
public interface HttpListener<T> {

    /**
     * 开始请求, 如果你要在这个时候显示一个dialog, 这个方法会运行在主线程.
     * <p>
     * start to request, if you want to show dialog at this time, this method will Running on the main thread.
     */
    void onStart(int what);

    /**
     * 成功回调.
     * <p>
     * succeed callback.
     */
    void onSucceed(int what, Response<T> response);

    /**
     * 失败回调.
     * <p>
     * failed callback.
     */
    void onFailed(int what, Response<T> response);

    /**
     * 结束请求, 如果你在onStart()中显示了一个dialog, 这个方法中關閉掉, 这个方法运行在主线程.
     * <p>
     * end request, if you show a dialog in onStart(), close this dialog at this time, this method will running on the
     * main thread.
     */
    void onFinish(int what);

}
