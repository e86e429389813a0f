// Stand-in for Umeng analytics (com.umeng.analytics), not served here: no analytics service, every call does
// nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Every call here does nothing, unlike Umeng's agent, which records and reports sessions and
 * events.
 */
public class MobclickAgent {

    public enum PageMode {
        AUTO,
        LEGACY_AUTO
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    public static void onKillProcess(Context context) {
    }
}
