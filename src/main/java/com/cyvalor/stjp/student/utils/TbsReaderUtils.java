/*
 * Opens a local file with Tencent's TBS components: if the given TbsReaderView accepts the file's
 * extension, the file is loaded into that view with the disk-cache path as its temp path;
 * otherwise QbSdk's standalone file reader opens it and its result value is logged.
 */
package com.cyvalor.stjp.student.utils;

import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Des:腾讯浏览器工具类
 */
public class TbsReaderUtils {

    /**
     * 加载文件
     *
     * @param context
     * @param tbsReaderView
     * @param file
     */
    public static void openFileReader(Context context, TbsReaderView tbsReaderView, File file) {
        // The caller's arguments hold strong references for the whole call, so get() does not
        // return null here.
        WeakReference<Context> readerContext = new WeakReference<>(context);
        WeakReference<TbsReaderView> tbsReaderPreview = new WeakReference<TbsReaderView>(tbsReaderView);
        /** 获取本地文件路径 **/
        final String filePath = file.getPath();
        final String fileExt = parseFormat(filePath);
        /** 打开文件之前，先查询该格式的文件是否可以打开 **/
        if (tbsReaderPreview.get().preOpen(fileExt, false)) {
            LogUtils.d("使用TbsReaderView打开文件");
            /**调用加载文件*/
            Bundle localBundle = new Bundle();
            localBundle.putString("filePath", filePath);
            localBundle.putString("tempPath", DiskUtils.getDiskCachePath());
            tbsReaderPreview.get().openFile(localBundle);
        } else {
            LogUtils.d("使用文件阅读器打开文件");
            HashMap<String, String> localHashMap = new HashMap<>(2);
            localHashMap.put("style", "0");
            localHashMap.put("local", "false");
            // The style and local entries are passed as given to the standalone reader.
            QbSdk.openFileReader(readerContext.get(), filePath, localHashMap, value -> {
                LogUtils.d(value);
            });
        }
    }

    private static String parseFormat(String path) {
        // Returns the text after the last dot, e.g. "/a/doc.pdf" gives "pdf"; a path with no dot
        // is returned whole.
        return path.substring(path.lastIndexOf(".") + 1);
    }

}
