// Stand-in for AliyunPlayer (com.aliyun.player.nativeclass), not served here: cache settings, kept only
// (MediaPlayer does its own buffering).
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public long mMaxDurationS;
    public String mDir;
    public int mMaxSizeMB;
}
