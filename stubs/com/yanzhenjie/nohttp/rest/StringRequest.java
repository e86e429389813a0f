// Stand-in for NoHttp (com.yanzhenjie.nohttp.rest), not served here: a request whose result is the body text.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(okhttp3.Response response) throws Exception {
        return response.body() == null ? "" : response.body().string();
    }
}
