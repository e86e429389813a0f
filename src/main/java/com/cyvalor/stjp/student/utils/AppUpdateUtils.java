/*
 * A lazily created singleton records the time and the kind of the latest update step in the
 * "app_update" preferences file. Each call overwrites the previous time and flag.
 */
package com.cyvalor.stjp.student.utils;

import com.blankj.utilcode.util.SPUtils;

/**
 * Local log of the in-app update, kept next to the "is_install_apk" flag in SPUtils
 * "app_update": when the last step happened and whether it was the install (true) or the start of
 * the download (false).
 */
public class AppUpdateUtils {

    private static AppUpdateUtils instance;

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized AppUpdateUtils getInstance() {
        if (instance == null) {
            instance = new AppUpdateUtils();
        }
        return instance;
    }

    public void appUpdateLog(boolean installed) {
        SPUtils sp = SPUtils.getInstance("app_update");
        sp.put("update_log_time", System.currentTimeMillis());
        sp.put("update_log_installed", installed);
    }
}
