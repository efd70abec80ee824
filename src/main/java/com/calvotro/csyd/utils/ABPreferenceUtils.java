/*
 * Reads and writes strings in one private SharedPreferences file, fetched through MyApplication on
 * every call. That means no Context is needed, but the application instance must already exist.
 * Because saveParam uses apply(), the write reaches disk asynchronously, while an immediate
 * getStringParam already sees the new value in memory.
 */
package com.calvotro.csyd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvotro.csyd.MyApplication;

/**
 * 保存简单的键值（文件名 ABConfig.PREFERENCE_CACHE_NAME）
 */
public class ABPreferenceUtils {

    private static SharedPreferences getPreferences() {
        return MyApplication.getInstance().getSharedPreferences(ABConfig.PREFERENCE_CACHE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveParam(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * 没有保存过时返回 ""，不会返回 null
     */
    public static String getStringParam(String key) {
        return getPreferences().getString(key, "");
    }
}
