// Stand-in for AliyunPlayer (com.aliyun.player.nativeclass), not served here: player settings. Only the
// position interval drives the MediaPlayer-backed player; the network settings are kept.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mNetworkTimeout = 15000;
    public int mNetworkRetryCount = 2;
    public int mPositionTimerIntervalMs = 500;
}
