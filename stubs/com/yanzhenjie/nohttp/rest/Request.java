// Stand-in for NoHttp (com.yanzhenjie.nohttp.rest), not served here: URL, method, parameters and headers of
// one request, turned into an OkHttp 3 request (GET: query; POST/PUT: form-urlencoded body).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;

public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    private final List<String[]> params = new ArrayList<>();
    private final Headers.Builder headers = new Headers.Builder();

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public Request<T> add(String key, String value) {
        params.add(new String[]{key, value == null ? "" : value});
        return this;
    }

    public Request<T> add(String key, int value) {
        return add(key, Integer.toString(value));
    }

    public Request<T> add(String key, long value) {
        return add(key, Long.toString(value));
    }

    public Request<T> add(String key, double value) {
        return add(key, Double.toString(value));
    }

    public Request<T> add(String key, boolean value) {
        return add(key, Boolean.toString(value));
    }

    public Request<T> addHeader(String key, String value) {
        headers.add(key, value);
        return this;
    }

    /**
     * Builds the OkHttp request; globalParams come first, as NoHttp adds them to every request.
     * Returns null when the URL cannot be parsed.
     */
    okhttp3.Request toOkHttpRequest(List<String[]> globalParams) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) return null;
        List<String[]> all = new ArrayList<>(globalParams);
        all.addAll(params);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().headers(headers.build());
        if (method == RequestMethod.GET) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (String[] p : all) urlBuilder.addQueryParameter(p[0], p[1]);
            builder.url(urlBuilder.build()).get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : all) form.add(p[0], p[1]);
            builder.url(httpUrl).method(method.name(), form.build());
        }
        return builder.build();
    }

    /** Turns the response body into the result type. */
    public abstract T parseResponse(okhttp3.Response response) throws Exception;
}
