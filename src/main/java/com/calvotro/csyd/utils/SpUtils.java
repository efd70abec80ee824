/*
 * Persists a string list as a count entry plus one entry per index in a private preferences file,
 * and reads it back in the same order.
 */
package com.calvotro.csyd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * 字符串列表存到 SharedPreferences（key_size 和 key_0..key_n）
 */
public class SpUtils {
    private static final String FILE_NAME = "sp_array";

    public static boolean saveArray(Context context, List<String> list, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key + "_size", list.size());
        for (int i = 0; i < list.size(); i++) {
            editor.remove(key + "_" + i);
            editor.putString(key + "_" + i, list.get(i));
        }
        // commit writes synchronously and returns whether the write succeeded. When a shorter list
        // replaces a longer one, the extra entries stay stored, but loadArray never reads them.
        return editor.commit();
    }

    /**
     * 先清空 list 再填入保存的值，返回同一个 list（调用方会继续往里加）
     */
    public static List<String> loadArray(Context context, List<String> list, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        list.clear();
        // A key that was never saved has size 0 and yields an empty list. A missing entry reads as
        // "".
        int size = sp.getInt(key + "_size", 0);
        for (int i = 0; i < size; i++) {
            list.add(sp.getString(key + "_" + i, ""));
        }
        return list;
    }
}
