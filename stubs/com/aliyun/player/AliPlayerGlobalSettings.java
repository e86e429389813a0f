// Stand-in for AliyunPlayer (com.aliyun.player), not served here: keeps the local-cache setting (MediaPlayer
// does its own buffering and does not use it).
package com.aliyun.player;

public class AliPlayerGlobalSettings {
    private static boolean localCacheEnabled;
    private static long localCacheMaxBufferMemoryKB;
    private static String localCacheDir;

    public static void enableLocalCache(boolean enable, int maxBufferMemoryKB, String localCacheDir) {
        AliPlayerGlobalSettings.localCacheEnabled = enable;
        AliPlayerGlobalSettings.localCacheMaxBufferMemoryKB = maxBufferMemoryKB;
        AliPlayerGlobalSettings.localCacheDir = localCacheDir;
    }
}
