/*
 * Reads the default display's width or height in pixels from its DisplayMetrics, filling a fresh
 * metrics object on each call.
 */
package com.calvotro.csyd.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 播放页用的屏幕尺寸（像素）
 */
public class PlayerUtils {

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics reports the area available to the app, which can leave out system bars.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
