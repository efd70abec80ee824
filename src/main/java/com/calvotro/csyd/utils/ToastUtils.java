/*
 * Shows a toast with a message, either short or for a duration constant the caller passes in, such
 * as Toast.LENGTH_LONG.
 */
package com.calvotro.csyd.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
