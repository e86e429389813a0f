// Stand-in for NoHttp (com.yanzhenjie.nohttp), not served here: global setup and request queues over OkHttp 3.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NoHttp {

    private static InitializationConfig sConfig;

    public static void initialize(InitializationConfig config) {
        sConfig = config;
        config.getNetworkExecutor().init(config);
    }

    public static InitializationConfig getInitializeConfig() {
        return sConfig;
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue(sConfig);
    }
}
