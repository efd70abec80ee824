/*
 * Starts an activity by class with no extra, one or two string extras, or a PublishType extra.
 * Every overload builds its intent through one factory.
 */
package com.calvotro.csyd.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvotro.csyd.enums.PublishType;

/**
 * 页面跳转。附带的值放在 "data"、"data1" 中；不是 Activity 的 Context 用新任务打开。
 */
public class UIHelper {

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(newIntent(context, cls));
    }

    public static void startActivity(Context context, Class<?> cls, String data) {
        Intent intent = newIntent(context, cls);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> cls, String data, String data1) {
        Intent intent = newIntent(context, cls);
        intent.putExtra("data", data);
        intent.putExtra("data1", data1);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> cls, PublishType type) {
        Intent intent = newIntent(context, cls);
        // The enum goes under the same "data" key as the string overloads, so the receiving page
        // must read that key with the matching type.
        intent.putExtra("data", type);
        context.startActivity(intent);
    }

    private static Intent newIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // When started from a non-Activity context, such as the application or a service, the
        // platform requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
