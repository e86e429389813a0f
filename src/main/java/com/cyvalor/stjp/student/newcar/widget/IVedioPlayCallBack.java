/*
 * Callback a video player reports through: info text with a level, progress, start or pause,
 * completion, full-screen changes, end of all data and going back.
 */
package com.cyvalor.stjp.student.newcar.widget;

public interface IVedioPlayCallBack {
    /**
     * 回调相关播放信息
     * @param content
     * @param level
     */
    public void  playNowInfo(String content,int level);

    public void  onPlayProgress(double progressRate,long currentPosition);

    public void  onPlayStatus(boolean isStart); //开始播放 /暂停播放

    public void  onPlayCommplet(int type);   //播放结束

    public void onFullScrenn(boolean isFullScreen);

    public void onFinishAllData();

    public void onGoback(boolean isGoBack);
}
