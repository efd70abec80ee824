/*
 * Caches the screen width and height in static fields. A value of 0 means not yet set, and the
 * getter then reads the live display metrics through the application context.
 */
package com.calvotro.csyd.utils;

import android.content.Context;

import com.calvotro.csyd.MyApplication;

/**
 * 屏幕尺寸：制作页启动时保存下来，其它页面读取
 */
public class Util {
    private static int screenWidth;
    private static int screenHeight;

    /**
     * 保存的屏幕宽度；还没保存过时取当前显示的宽度
     */
    public static int getScreenWidth() {
        if (screenWidth == 0) {
            return getScreenWidth(MyApplication.getInstance());
        }
        return screenWidth;
    }

    /**
     * 保存的屏幕高度；还没保存过时取当前显示的高度
     */
    public static int getScreenHeight() {
        if (screenHeight == 0) {
            return getScreenHeight(MyApplication.getInstance());
        }
        return screenHeight;
    }

    /**
     * Setting 0 clears the cached value, so getScreenWidth goes back to returning the live value.
     */
    public static void setScreenWidth(int width) {
        screenWidth = width;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
