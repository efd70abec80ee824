/*
 * Hashes a file's bytes with MD5 and renders the digest as hex. Both public entry points share one
 * streaming helper, which logs and returns "" on any failure, including a missing file.
 */
package com.calvotro.csyd.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件 MD5（32 位小写十六进制），与服务器给出的 md5 比较
 */
public class Md5Utils {

    /**
     * 字体、歌曲文件的 MD5；读取失败时返回 ""
     */
    public static String MD5Ttf(String filePath) {
        return fileMd5(filePath);
    }

    /**
     * 字体压缩包的 MD5；读取失败时返回 ""
     */
    public static String MD5Zip(String filePath) {
        return fileMd5(filePath);
    }

    private static String fileMd5(String filePath) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(filePath);
            try {
                byte[] buffer = new byte[8192];
                int len;
                // Reading in 8 KiB chunks keeps memory flat for large files. On the last read, len
                // can be smaller than the buffer.
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, which prints "ff".
                // A single digit such as "a" is padded to "0a", so each byte always gives two
                // characters.
                String tmp = Integer.toHexString(0xFF & b);
                if (tmp.length() == 1) {
                    sb.append('0');
                }
                sb.append(tmp);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
