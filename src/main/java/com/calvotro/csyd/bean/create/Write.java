/*
 * Holds a list of maps from String keys to Bitmaps, set through the one-argument constructor or
 * the setter; the no-argument constructor leaves the list null.
 */
package com.calvotro.csyd.bean.create;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

/**
 * @ClassName Write
 */
public class Write {

    private List<Map<String, Bitmap>> StrList;

    public List<Map<String, Bitmap>> getStrList() {
        return StrList;
    }

    public void setStrList(List<Map<String, Bitmap>> strList) {
        StrList = strList;
    }

    public Write(List<Map<String, Bitmap>> strList) {
        super();
        StrList = strList;
    }

    public Write() {
        super();
    }

    @Override
    public String toString() {
        return "Write{" +
                "StrList=" + StrList +
                '}';
    }
}
