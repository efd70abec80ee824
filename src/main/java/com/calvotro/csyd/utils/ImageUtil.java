/*
 * Loads bitmaps from local file paths and rescales them. One loader decodes at full size. Another
 * first reads only the bounds to pick a power-of-two sample size. The third scales an existing
 * bitmap through a Matrix to exact pixel dimensions.
 */
package com.calvotro.csyd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 本地图片读取与缩放
 */
public class ImageUtil {

    /**
     * 读取本地图片，文件不存在时返回 null
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            try {
                // decodeStream returns null for data it cannot decode, so null here can also mean
                // the file is not an image, not only that it is missing.
                return BitmapFactory.decodeStream(fis);
            } finally {
                fis.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取本地照片，长边超过 1280 时按 2 的倍数缩小
     */
    public static Bitmap getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int inSampleSize = 1;
        // For example, 4000x3000 gives a sample of 2, then 4 because 2000 is still over 1280, and
        // decodes about 1000x750. An unreadable file leaves outWidth at -1, the loop never runs,
        // and the second decode returns null.
        while (longSide / inSampleSize > 1280) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 缩放图片到指定宽高
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        // Setting filter to true smooths the scaled pixels. Each scale factor is the target size
        // over the source size, so going from 200 to 100 wide uses 0.5.
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
    }
}
