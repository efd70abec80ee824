/*
 * Debounces clicks with one app-wide timestamp that every caller shares.
 */
package com.calvotro.csyd.utils;

/**
 * 防止连续点击
 */
public class ClickUtils {
    private static long lastClickTime;

    /**
     * 距上次调用不到 800 毫秒时返回 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 <= timeD && timeD < 800) {
            return true;
        }
        // Only accepted clicks move the timestamp. A negative gap, caused by a clock set back,
        // counts as accepted.
        lastClickTime = time;
        return false;
    }
}
