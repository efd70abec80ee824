/*
 * Skips null or missing files; the result of delete() is not passed back to the caller.
 */
package com.calvotro.csyd.utils;

import java.io.File;

public class ABFileUtil {

    /**
     * 删除文件（存在时）
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
