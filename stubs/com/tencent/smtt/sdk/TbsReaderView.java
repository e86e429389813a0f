// Stand-in for Tencent TBS X5 (com.tencent.smtt.sdk), not served here:
// an empty FrameLayout; openFile hands the file to an outside viewer (see QbSdk).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    /**
     * The callback is ignored, so no reader action is ever reported, unlike TBS.
     */
    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    /** True when the platform knows a MIME type for this file extension. */
    public boolean preOpen(String fileType, boolean isTemp) {
        return QbSdk.mimeTypeOf(fileType) != null;
    }

    /** Opens the bundle's "filePath"; "tempPath" is not needed. */
    public void openFile(Bundle bundle) {
        QbSdk.viewFile(getContext(), bundle.getString("filePath"));
    }

    public void onStop() {
    }
}
