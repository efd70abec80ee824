/*
 * Returns the external storage root directory as a plain path string.
 */
package com.calvotro.csyd.utils;

import android.os.Environment;

public class ProUtils {

    /**
     * 外部存储根目录（结尾没有 "/"）
     */
    public static String getSDCartPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
