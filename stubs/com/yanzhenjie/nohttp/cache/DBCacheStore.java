// Stand-in for NoHttp's cache store (com.yanzhenjie.nohttp.cache), not served here: the app only switches
// it on; no request asks for a cache mode, so nothing is cached.
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {

    private boolean enable = true;

    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }
}
