// Stand-in for the Tencent SuperPlayer demo module (com.tencent.liteav.demo.superplayer), not served here: what
// to play.
package com.tencent.liteav.demo.superplayer;

import java.util.List;

public class SuperPlayerModel {
    public int appId;
    public SuperPlayerVideoId videoId;
    public Object vipWatchMode;
    public Object dynamicWaterConfig;
    public int playDefaultIndex;
    public List<Object> subtitleSourceModelList;
    public String title;
    public int playAction;
    public String placeholderImage;
    public String coverPictureUrl;
    public int duration;
    public List<Object> videoQualityList;
    public boolean isEnableCache;
}
