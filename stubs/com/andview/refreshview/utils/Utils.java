// Small working replacement for XRefreshView's Utils, written for this project from its caller.
package com.andview.refreshview.utils;

import android.content.Context;
import android.content.res.Resources;

public class Utils {
    /** Height (px) of the navigation bar, or 0 if the system has none. */
    public static int getBottomStatusHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
