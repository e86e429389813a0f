// Stand-in for the Tencent SuperPlayer demo module (com.tencent.liteav.demo.player.expand.model), not served
// here: no video-info requests are made, so the listener is only kept.
package com.tencent.liteav.demo.player.expand.model;

public class VideoDataMgr {
    private static final VideoDataMgr INSTANCE = new VideoDataMgr();

    private GetVideoInfoListListener getVideoInfoListListener;

    public static VideoDataMgr getInstance() {
        return INSTANCE;
    }

    public void setGetVideoInfoListListener(GetVideoInfoListListener listener) {
        this.getVideoInfoListListener = listener;
    }

    /** Told about fetched video-info lists (never, here). */
    public interface GetVideoInfoListListener {
    }
}
