/*
 * Formats epoch milliseconds as date or clock text in the default time zone, and converts between
 * duration text and seconds.
 */
package com.calvotro.csyd.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式
 */
public class TimeUtils {

    /**
     * 毫秒 -> "yyyy-MM-dd"
     */
    public static String formatTimeToYMD(long time) {
        // Creating a new formatter on each call means no SimpleDateFormat instance is shared
        // between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 毫秒 -> "yyyy-MM"
     */
    public static String formatTimeToYM(long time) {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date(time));
    }

    /**
     * 毫秒 -> "HH:mm:ss"
     */
    public static String getHMS(long time) {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /**
     * 时长文字 -> 秒，例如 "1:05" -> 65，"01:02:03" -> 3723，"30" -> 30
     */
    public static int formatTimeToS(String time) {
        int seconds = 0;
        for (String part : time.trim().split(":")) {
            // Each colon-separated part multiplies the running total by 60 before adding itself,
            // so "2:00:00" is ((2*60)+0)*60+0, which is 7200. A non-numeric part throws
            // NumberFormatException.
            seconds = seconds * 60 + Integer.parseInt(part.trim());
        }
        return seconds;
    }

    /**
     * 毫秒 -> "m:ss"，例如 65000 -> "1:05"
     */
    public static String formatTime(int time) {
        int totalSeconds = time / 1000;
        // Minutes are not capped at an hour, so 3725000 gives "62:05".
        int minute = totalSeconds / 60;
        int second = totalSeconds % 60;
        return minute + ":" + (second < 10 ? "0" + second : String.valueOf(second));
    }
}
