// Stand-in for the Tencent SuperPlayer demo module (com.tencent.liteav.demo.superplayer.helper), not served
// here: starts an activity only if something handles the intent.
package com.tencent.liteav.demo.superplayer.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class IntentUtils {
    public static void safeStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
