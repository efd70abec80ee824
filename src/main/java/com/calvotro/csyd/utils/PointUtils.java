/*
 * Finds the navigation bar's size as the difference between the display's full real size and the
 * size available to the app.
 */
package com.calvotro.csyd.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * 导航栏尺寸
 */
public class PointUtils {

    /**
     * 导航栏的大小：在底部时 y 为其高度，在右侧时 x 为其宽度；没有导航栏时为 (0,0)
     */
    public static Point getNavigationBarSize(Context context) {
        Point appUsableSize = getAppUsableScreenSize(context);
        Point realScreenSize = getRealScreenSize(context);
        // Width is checked first, so a bar on the right is found. For example, a real size of
        // 2340x1080 with a usable size of 2214x1080 gives (126, 1080).
        if (appUsableSize.x < realScreenSize.x) {
            return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
        }
        // For example, a real size of 1080x2340 with a usable size of 1080x2214 gives (1080, 126).
        // Equal sizes fall through to (0, 0).
        if (appUsableSize.y < realScreenSize.y) {
            return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
        }
        return new Point();
    }

    private static Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    private static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size;
    }
}
