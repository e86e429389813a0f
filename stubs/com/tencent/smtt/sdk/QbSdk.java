// Stand-in for Tencent TBS X5 (com.tencent.smtt.sdk), not served here:
// files are handed to whatever app on the device views their type (ACTION_VIEW through the
// app's FileProvider, authority <package>.fileprovider).
package com.tencent.smtt.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class QbSdk {

    /** Opens the file in an outside viewer; the callback hears "opened" or "no viewer". */
    public static void openFileReader(Context context, String filePath, HashMap<String, String> params,
                                      ValueCallback<String> callback) {
        boolean opened = viewFile(context, filePath);
        if (callback != null) {
            callback.onReceiveValue(opened ? "opened" : "no viewer");
        }
    }

    static String mimeTypeOf(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }

    static boolean viewFile(Context context, String filePath) {
        File file = new File(filePath);
        String name = file.getName();
        String type = mimeTypeOf(name.substring(name.lastIndexOf('.') + 1));
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
