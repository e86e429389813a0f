// Stand-in for NoHttp's download listener (com.yanzhenjie.nohttp.download), not served here: the one
// callback the app implements.
package com.yanzhenjie.nohttp.download;

public interface DownloadListener {

    void onDownloadError(int what, Exception exception);
}
