// Stand-in for the Tencent SuperPlayer demo module (com.tencent.liteav.demo.player.demo), not served here: the
// download list screen. Nothing is ever downloaded, so it is an empty screen.
package com.tencent.liteav.demo.player.demo;

import android.app.Activity;

public class VideoDownloadListActivity extends Activity {
}
