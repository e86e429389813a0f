/*
 * Base OkHttp callback: subclasses override Sucess and receive the response body text on the main
 * thread.
 */
package com.cyvalor.stjp.student.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp回调。Reads the body on the OkHttp thread and hands its text to Sucess on the main thread.
 * Failures are only logged.
 */
public class OKCallback implements Callback {

    /**
     * One main-looper handler is shared by all instances; posting through it moves the Sucess call
     * off the OkHttp thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected Context context;

    public OKCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("OKCallback", "onFailure: " + call.request().url(), e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads the whole body and closes it. It must run here on the network thread, and
        // only once per response.
        final String str = response.body().string();
        mainHandler.post(() -> Sucess(str));
    }

    /**
     * 请求成功，str为返回内容
     */
    public void Sucess(String str) {
        Log.d("OKCallback", "Sucess: " + str);
    }
}
