// Stand-in for NoHttp's OkHttp executor (com.yanzhenjie.nohttp, nohttp:okhttp), not served here: runs
// NoHttp requests on an OkHttp 3 client built from the InitializationConfig.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpNetworkExecutor {

    private OkHttpClient client;

    void init(InitializationConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS);
        if (config.getCookieStore() != null) {
            builder.cookieJar(config.getCookieStore());
        }
        client = builder.build();
    }

    public Response execute(Request request) throws IOException {
        return client.newCall(request).execute();
    }
}
