/*
 * px2sp rounds to the nearest whole value by adding 0.5 before truncating: at scaledDensity 2, 30
 * px gives 15 and 31 px gives 16. dp2px delegates to ScreenUtils with its arguments in the other
 * order.
 */
package com.calvotro.csyd.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 像素转换
 */
public class ABPixelUtil {

    /**
     * px 转 sp，用系统的显示参数（不需要 Context）
     */
    public static int px2sp(int px) {
        float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (px / fontScale + 0.5f);
    }

    /**
     * dp 转 px
     */
    public static int dp2px(int dp, Context context) {
        return ScreenUtils.dp2px(context, dp);
    }
}
