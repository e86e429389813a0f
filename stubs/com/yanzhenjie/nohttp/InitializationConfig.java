// Stand-in for NoHttp (com.yanzhenjie.nohttp), not served here: the settings NoHttp.initialize takes.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

import java.util.ArrayList;
import java.util.List;

public class InitializationConfig {

    private final Context context;
    private final OkHttpNetworkExecutor networkExecutor;
    private final DBCacheStore cacheStore;
    private final DBCookieStore cookieStore;
    private final int connectionTimeout;
    private final int readTimeout;
    private final List<String[]> params;

    private InitializationConfig(Builder builder) {
        context = builder.context;
        // With no executor given, OkHttp is used, while NoHttp itself defaults to a URLConnection
        // executor.
        networkExecutor = builder.networkExecutor != null ? builder.networkExecutor : new OkHttpNetworkExecutor();
        cacheStore = builder.cacheStore;
        cookieStore = builder.cookieStore;
        connectionTimeout = builder.connectionTimeout;
        readTimeout = builder.readTimeout;
        params = builder.params;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public Context getContext() {
        return context;
    }

    public OkHttpNetworkExecutor getNetworkExecutor() {
        return networkExecutor;
    }

    public DBCacheStore getCacheStore() {
        return cacheStore;
    }

    public DBCookieStore getCookieStore() {
        return cookieStore;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /** Parameters added to every request, as key/value pairs in insertion order. */
    public List<String[]> getParams() {
        return params;
    }

    public static class Builder {
        private final Context context;
        private OkHttpNetworkExecutor networkExecutor;
        private DBCacheStore cacheStore;
        private DBCookieStore cookieStore;
        private int connectionTimeout = 10 * 1000;
        /**
         * The builder has no setter for this, so reads and writes always wait ten seconds, unlike
         * NoHttp's builder, which takes a readTimeout.
         */
        private int readTimeout = 10 * 1000;
        private final List<String[]> params = new ArrayList<>();

        private Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder networkExecutor(OkHttpNetworkExecutor executor) {
            this.networkExecutor = executor;
            return this;
        }

        public Builder cacheStore(DBCacheStore cacheStore) {
            this.cacheStore = cacheStore;
            return this;
        }

        public Builder cookieStore(DBCookieStore cookieStore) {
            this.cookieStore = cookieStore;
            return this;
        }

        public Builder connectionTimeout(int timeout) {
            this.connectionTimeout = timeout;
            return this;
        }

        public Builder addParam(String key, String value) {
            params.add(new String[]{key, value});
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
