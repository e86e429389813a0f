/*
 * Rate-limits clicks app-wide with one static timestamp shared by every caller, so an accepted
 * click anywhere blocks all others for 1000 ms.
 */
package com.cyvalor.stjp.student.newcar.utils;

public class ClickTimeUtils {

    // 两次点击间隔不能少于1000ms
    private static final int MIN_DELAY_TIME = 1000;
    /**
     * Starts at 0, so the first call always returns true.
     */
    private static long lastClickTime;

    /**
     * True when at least 1000 ms passed since the last accepted click (the click goes ahead);
     * false for a click that comes too soon, which does not move the reference time.
     */
    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime >= MIN_DELAY_TIME) {
            lastClickTime = currentClickTime;
            return true;
        }
        return false;
    }
}
