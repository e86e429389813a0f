// Stand-in for RxEasyHttp (com.zhouyou.http.request), not served here: a GET for a file; the app only
// creates it (HttpManager.downLoad).
package com.zhouyou.http.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class DownloadRequest extends BaseRequest<DownloadRequest> {

    public DownloadRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder buildRequest(HttpUrl httpUrl) {
        return GetRequest.getBuilder(httpUrl, params);
    }
}
