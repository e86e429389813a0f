// Stand-in for AliyunPlayer (com.aliyun.player.bean), not served here: kinds of player information. The
// MediaPlayer-backed player sends CurrentPosition and BufferedPosition; the others never occur.
package com.aliyun.player.bean;

public enum InfoCode {
    Unknown,
    CurrentPosition,
    BufferedPosition,
    CacheError,
    VideoDecoderDeviceError,
    AudioDecoderDeviceError,
    SubtitleSelectError,
    VideoRenderInitError
}
