/*
 * Stores one Java-serialized object as a Base64 string under a fixed key in a private preferences
 * file, so each save replaces the one before. To store, callers run serialize and then saveObject.
 * To read back, they run getObject and then deSerialization.
 */
package com.calvotro.csyd.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把对象序列化成字符串存进 SharedPreferences（第三方登录的用户信息）
 */
public class SharedPreUtils {
    private static final String FILE_NAME = "share_object";
    private static final String KEY = "object";

    public static String serialize(Object object) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(object);
        objectOutputStream.close();
        // NO_WRAP produces a single line of text with no newline characters.
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
    }

    @SuppressWarnings("unchecked")
    public static <T> T deSerialization(String str) throws IOException, ClassNotFoundException {
        byte[] bytes = Base64.decode(str, Base64.NO_WRAP);
        ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
            // assigns the result, not here.
            return (T) objectInputStream.readObject();
        } finally {
            objectInputStream.close();
        }
    }

    public static void saveObject(Context context, String strObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // apply writes to disk asynchronously and reports no failure. The new value is visible to
        // getObject straight away.
        sp.edit().putString(KEY, strObject).apply();
    }

    /**
     * 没有保存过时返回 ""
     */
    public static String getObject(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY, "");
    }
}
