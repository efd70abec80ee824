/*
 * Process-wide static slot for one Bitmap; each set replaces the previous reference without
 * copying or recycling it.
 */
package com.calvotro.csyd.base;

import android.graphics.Bitmap;

public class  ImageManage{

    public static Bitmap mInsertPicture;

    public static Bitmap getmInsertPicture() {
        return mInsertPicture;
    }

    public static void setmInsertPicture(Bitmap mInsertPicture) {
        ImageManage.mInsertPicture = mInsertPicture;
    }
}
