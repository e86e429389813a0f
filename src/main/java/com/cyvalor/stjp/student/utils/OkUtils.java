/*
 * Builds OkHttp requests and enqueues them asynchronously, so results arrive only through the
 * supplied Callback. postFile sends a multipart form with an optional image part plus string
 * fields. performByJsonArray serialises a map to JSON, chooses the HTTP method through NetMode,
 * and adds Authorization and Accept headers. GetOk and GetOkBacik have empty bodies and send
 * nothing.
 */
package com.cyvalor.stjp.student.utils;

import android.content.Context;
import android.util.Log;

import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.HttpConstant;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OK工具类
 */

public class OkUtils {
    /**
     * 上传文件封装
     *
     * @param client 客户端
     * @param url    服务器地址
     * @param para   附带参数
     * @param file   上传的文件
     * @param fileKey 文件的key
     */
    public static void postFile(OkHttpClient client, String url, Map<String, String> para,
                                File file, String fileKey, Callback callback) {
        //Content-Type:multipart/form-data类型
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The file part is optional; with a null file, only the text fields are sent.
        if (file != null) {
            // MediaType.parse() 里面是上传的文件类型。
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            // 参数分别为， 请求key 文件名称 RequestBody
            builder.addFormDataPart(fileKey, file.getName(), body);
        }
        if (para != null) {
            //遍历map中所有参数到builder
            for (Map.Entry<String, String> entry : para.entrySet()) {
                // String.valueOf turns a null key or value into the text "null" instead of
                // throwing.
                String key = String.valueOf(entry.getKey());
                String value = String.valueOf(entry.getValue());
                // Every pair, value included, is written to the debug log.
                Log.d("HttpUtils", "key==" + key + "value==" + value);
                builder.addFormDataPart(key, value);
            }
        }
        //构造request
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        //异步请求
        client.newCall(request).enqueue(callback);
    }

    /**
     * Codes map 1 to DELETE, 2 to POST, 3 to GET (Body is ignored), 4 to PUT, 5 to PATCH; any
     * other code, such as 0 or 7, falls back to POST.
     */
    public static Request.Builder NetMode(int permode, RequestBody Body) {
        if (permode == 1) {
            return new Request.Builder().method("DELETE", Body);
        } else if (permode == 2) {
            return new Request.Builder().method("POST", Body);
        } else if (permode == 3) {
            return new Request.Builder().method("GET", null);
        } else if (permode == 4) {
            return new Request.Builder().method("PUT", Body);
        } else if (permode == 5) {
            return new Request.Builder().method("PATCH", Body);
        } else {
            return new Request.Builder().method("POST", Body);
        }
    }

    /**
     * @param context  上下文
     * @param mUrl     接口
     * @param map      对象
     * @param per_Type 请求类型 1 DELETE 2 POST 3 GET 4 PUT 5 PATCH
     */
    public static void performByJsonArray(final Context context, String mUrl, LinkedHashMap<Object, Object> map, int per_Type, final Callback callback) {
        final String json = JsonUtil.getJsonStringByEntity(map);
        // A new client is created for every call, so no connection pool or settings are shared
        // between calls.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Out.out("传参json==" + json);

        // The body is JSON text with a UTF-8 JSON media type, despite being created through
        // FormBody.
        RequestBody Body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Out.out("走非空");
        // MainApp.bearer_authToken and HttpConstant.ACCEPT are read at call time, so the token
        // must be set before calling.
        //请求方式
        Request request = NetMode(per_Type, Body)
                //请求地址
                .url(mUrl)
                .addHeader("Authorization", MainApp.bearer_authToken)
                .addHeader("Accept", HttpConstant.ACCEPT).build();
        // OkHttp runs the callback on its own background thread, not the UI thread.
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Empty body: the callback is never invoked.
     */
    public static void GetOk(String mURL, final Callback callback) {
    }

    public static void GetOkBacik(String mURL, final Callback callback, final String bacik) {
    }
}
