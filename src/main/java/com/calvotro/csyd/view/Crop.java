/*
 * Builds the intent for CropImageActivity step by step. The constructor sets the source image as
 * the intent data, output and setCropType add extras, and start launches the activity for a result
 * with request code REQUEST_CROP. getOutput reads the saved Uri back from the result intent.
 */
package com.calvotro.csyd.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 打开裁剪页：new Crop(图片).output(保存位置).setCropType(false).start(activity)，
 * 结果在 onActivityResult 中：resultCode 123，MediaStore.EXTRA_OUTPUT 为保存位置
 */
public class Crop {
    public static final int REQUEST_CROP = 6709;
    /** true：整张图；false：按 Cut_SDK.getPic() 的宽高比裁剪 */
    static final String EXTRA_CROP_TYPE = "crop_type";

    private Intent cropIntent;

    public Crop(Uri source) {
        cropIntent = new Intent();
        cropIntent.setData(source);
    }

    public Crop output(Uri output) {
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    /**
     * If this is never called, the activity reads false, the default it passes to getBooleanExtra.
     */
    public Crop setCropType(boolean cropType) {
        cropIntent.putExtra(EXTRA_CROP_TYPE, cropType);
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
