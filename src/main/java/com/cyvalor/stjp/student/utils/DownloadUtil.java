/*
 * Declares the three callbacks a download reports through: success, progress and failure. The
 * outer class has no members of its own.
 */
package com.cyvalor.stjp.student.utils;

/**
 * 文件下载。Only the listener is used: MainActivity prepares one for the update download.
 */
public class DownloadUtil {

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
