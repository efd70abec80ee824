/*
 * Builds random strings of a requested length, drawing either from a digit table or from a table
 * of digits and letters.
 */
package com.calvotro.csyd.utils;

import java.util.Random;

public class AppUtil {

    /**
     * 生成随机串
     *
     * @param numberFlag true 只有数字，false 数字和字母
     * @param length     长度
     */
    public static String createRandom(boolean numberFlag, int length) {
        String strTable = numberFlag ? "1234567890" : "1234567890abcdefghijkmnpqrstuvwxyz";
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        // Each position draws a uniform index into the chosen table, so a length of 0 returns "".
        for (int i = 0; i < length; i++) {
            sb.append(strTable.charAt(random.nextInt(strTable.length())));
        }
        return sb.toString();
    }
}
