/*
 * Colours the status bar for the given activity. From Lollipop it asks the window to draw the bar
 * background and paints it colorPrimaryDark. On KitKat it can only make the bar translucent, and
 * on older versions it does nothing.
 */
package com.calvotro.csyd.base;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.calvotro.csyd.R;

/**
 * 状态栏：染成应用的主色（在 setContentView 之前调用）
 */
public class TitleGetBar {

    public static void getBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status is cleared first; while it is set, setStatusBarColor has no
            // visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
