// Stand-in for AliyunPlayer's preloader (com.aliyun.loader), not served here. Nothing is ever preloaded, so
// cancel has nothing to cancel and the listener is never called.
package com.aliyun.loader;

public class MediaLoader {
    private static final MediaLoader INSTANCE = new MediaLoader();

    private OnLoadStatusListener onLoadStatusListener;

    private MediaLoader() {
    }

    public static MediaLoader getInstance() {
        return INSTANCE;
    }

    public void setOnLoadStatusListener(OnLoadStatusListener listener) {
        this.onLoadStatusListener = listener;
    }

    public void cancel(String url) {
    }

    public interface OnLoadStatusListener {
        void onError(String url, int code, String msg);

        void onCompleted(String url);

        void onCanceled(String url);
    }
}
