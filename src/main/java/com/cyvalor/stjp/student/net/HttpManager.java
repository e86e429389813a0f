/*
 * Static entry points that create a fresh request object on each call. GET, POST and PUT use the
 * project's request wrappers, while downloads go straight to EasyHttp.
 */
package com.cyvalor.stjp.student.net;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.DownloadRequest;

public class HttpManager {

    public static BaseGetRequest get(String url) {
        return new BaseGetRequest(url);
    }

    public static BasePostRequest post(String url) {
        return new BasePostRequest(url);
    }

    public static BasePutRequest put(String url) {
        return new BasePutRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return EasyHttp.downLoad(url);
    }
}
