/*
 * Reads local songs from the media store into Song objects, and formats millisecond durations as
 * minutes and seconds.
 */
package com.calvotro.csyd.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.calvotro.csyd.bean.Song;

import java.util.ArrayList;

/**
 * 手机本地音乐
 */
public class MusicUtils {

    /**
     * 扫描媒体库中的歌曲
     */
    public static ArrayList<Song> getMusicData(Context context) {
        ArrayList<Song> list = new ArrayList<Song>();
        // Only rows with a non-zero IS_MUSIC column are returned. A null cursor yields an empty
        // list.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Song song = new Song();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent,
                // which ends the scan with an exception.
                song.song = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                song.singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                song.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                // DURATION is in milliseconds, the unit formatTime expects. SIZE is in bytes.
                song.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                song.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                list.add(song);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 毫秒转为 m:ss，例如 200000 得到 "3:20"
     */
    public static String formatTime(int time) {
        // Integer division drops partial seconds, so 59999 gives "0:59".
        int s = time / 1000;
        return (s / 60) + ":" + String.format("%02d", s % 60);
    }
}
