// Stand-in for the Tencent SuperPlayer demo module (com.tencent.liteav.demo.vodcommon.entity), not served here:
// a video entry as the demo list holds it.
package com.tencent.liteav.demo.vodcommon.entity;

import java.util.List;

public class VideoModel {
    public int appid;
    public String fileid;
    public String pSign;
    public boolean isEnableDownload;
    public Object vipWatchModel;
    public Object dynamicWaterConfig;
    public int playDefaultIndex;
    public List<Object> subtitleSourceModelList;
    public String title;
    public int playAction;
    public String placeholderImage;
    public String coverPictureUrl;
    public int duration;
    public List<Object> videoQualityList;
}
