/*
 * A background IntentService whose handler does nothing, so starting it has no effect beyond the
 * start.
 */
package com.cyvalor.stjp.student.base;

import android.app.IntentService;
import android.content.Intent;

/**
 * Started by MainActivity to preload the X5 web core in the background. The X5 core is not part
 * of this build (its QbSdk stand-in only opens files), so there is nothing to preload and the
 * service ends at once.
 */
public class AdvanceLoadX5Service extends IntentService {

    public AdvanceLoadX5Service() {
        // IntentService uses this name for its worker thread.
        super("AdvanceLoadX5Service");
    }

    /**
     * With an empty body, IntentService stops itself as soon as this returns.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
