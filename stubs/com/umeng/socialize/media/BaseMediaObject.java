// Stand-in for Umeng share (com.umeng.socialize.media), not served here: base of the shareable contents.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
}
