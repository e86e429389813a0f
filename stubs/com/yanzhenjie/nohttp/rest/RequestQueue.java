// Stand-in for NoHttp (com.yanzhenjie.nohttp.rest), not served here: runs requests on background threads
// over OkHttp 3 and calls the listener on the Android main thread (onStart, onSucceed/onFailed, onFinish).
// As in NoHttp, any HTTP answer counts as succeeded; only transport errors fail.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final InitializationConfig config;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public RequestQueue(InitializationConfig config) {
        this.config = config;
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        MAIN.post(() -> listener.onStart(what));
        executor.execute(() -> {
            Response<T> response;
            boolean succeed;
            try {
                okhttp3.Request okRequest = request.toOkHttpRequest(config.getParams());
                if (okRequest == null) throw new URLError("The url is invalid: " + request.url(), null);
                try (okhttp3.Response okResponse = config.getNetworkExecutor().execute(okRequest)) {
                    response = new Response<>(request.parseResponse(okResponse), null);
                }
                succeed = true;
            } catch (Exception e) {
                response = new Response<>(null, toError(e));
                succeed = false;
            }
            final Response<T> result = response;
            final boolean ok = succeed;
            MAIN.post(() -> {
                if (ok) {
                    listener.onSucceed(what, result);
                } else {
                    listener.onFailed(what, result);
                }
                listener.onFinish(what);
            });
        });
    }

    private static Exception toError(Exception e) {
        if (e instanceof URLError) return e;
        if (e instanceof UnknownHostException) return new UnKnownHostError(e.getMessage(), e);
        if (e instanceof SocketTimeoutException) return new TimeoutError(e.getMessage(), e);
        return new NetworkError(e.getMessage(), e);
    }
}
