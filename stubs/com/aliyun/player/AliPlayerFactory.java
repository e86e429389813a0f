// Stand-in for AliyunPlayer (com.aliyun.player), not served here: makes the android.media.MediaPlayer-backed
// AliPlayer.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer();
    }
}
