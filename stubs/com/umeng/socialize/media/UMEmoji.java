// Stand-in for Umeng share (com.umeng.socialize.media), not served here: a shareable content type the app
// only tests for.
package com.umeng.socialize.media;

public class UMEmoji extends BaseMediaObject {
}
