// Stand-in for AliyunPlayer (com.aliyun.player.bean), not served here: error kinds the MediaPlayer-backed
// player reports.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_LOADING_TIMEOUT,
    ERROR_UNKNOWN
}
