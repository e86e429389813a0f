// Stand-in for the Tencent SuperPlayer demo module (com.tencent.liteav.demo.superplayer), not served here: a
// video on demand by file id and signature.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerVideoId {
    public String fileId;
    public String pSign;
}
