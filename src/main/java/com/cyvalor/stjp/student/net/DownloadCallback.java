/*
 * Converts NoHttp download failures into a readable message and hands it to the subclass through
 * onException; success and progress callbacks are left to the subclass. The context is used only
 * to load string resources.
 */
package com.cyvalor.stjp.student.net;

import android.content.Context;

import com.cyvalor.stjp.student.R;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

public abstract class DownloadCallback implements DownloadListener {

    private Context mContext;

    public DownloadCallback(Context context) {
        this.mContext = context;
    }

    @Override
    public void onDownloadError(int what, Exception exception) {

        String msg;
        // Checks run in order and the first match wins. An exception of none of the listed types
        // whose text contains "permission" gets the fixed install prompt, and anything else falls
        // back to the unknown-error string.
        if (exception instanceof NetworkError) {
            msg = mContext.getString(R.string.judeg_networking_msg);
        } else if (exception instanceof URLError) {
            msg = mContext.getString(R.string.http_exception_url);
        } else if (exception instanceof UnKnownHostError) {
            msg = mContext.getString(R.string.http_exception_host);
        } else if (exception instanceof TimeoutError) {
            msg = mContext.getString(R.string.http_exception_connect_timeout);
        } else if (exception.toString().contains("permission")) {
            //Permission denied
            msg = "请确定是否有权限安装外部程序！";
        } else {
            msg = mContext.getString(R.string.http_exception_unknow_error);
        }

        onException(msg);
    }

    public abstract void onException(String message);
}
