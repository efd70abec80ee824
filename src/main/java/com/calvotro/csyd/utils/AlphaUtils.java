/*
 * Dims the whole activity window by writing bgAlpha, from 0 for transparent to 1 for opaque, into
 * its layout attributes and adding FLAG_DIM_BEHIND.
 */
package com.calvotro.csyd.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 弹框时设置窗口背景透明度
 */
public class AlphaUtils {

    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
