// Stand-in for RxEasyHttp (com.zhouyou.http.interceptor), not served here: an OkHttp 3 interceptor that lets
// a subclass inspect each text response body and replace an expired response.
package com.zhouyou.http.interceptor;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;

import java.io.IOException;

public abstract class BaseExpiredInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.body() == null || !isText(response.body().contentType())) return response;
        // peekBody leaves the original body readable for the caller.
        String body = response.peekBody(Long.MAX_VALUE).string();
        if (isResponseExpired(response, body)) {
            response.close();
            return responseExpired(chain, body);
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) return false;
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html");
    }

    public abstract boolean isResponseExpired(Response response, String bodyString);

    public abstract Response responseExpired(Chain chain, String bodyString);
}
