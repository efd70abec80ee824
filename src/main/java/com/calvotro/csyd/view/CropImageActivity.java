/*
 * Shows a chosen image, crops it when the user confirms, and returns where it was saved. onCreate
 * decodes the source with downsampling and keeps it in a field. save crops that bitmap, writes it
 * as JPEG, hands it to FileUtils.saveFile and finishes. A failed load closes the page with a
 * toast; a failed write shows a toast and keeps the page open.
 */
package com.calvotro.csyd.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.bean.create.Pictures;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.utils.FileUtils;
import com.calvotro.csyd.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪页（Crop.start 打开）：显示原图，按“确定”从中间裁出 Cut_SDK.getPic() 的宽高比（没有尺寸或 crop_type 为 true 时取整张），
 * 以 JPEG 写到 EXTRA_OUTPUT 指定的文件，加入上传列表（FileUtils.saveFile），
 * 以 resultCode 123 返回，EXTRA_OUTPUT 为输出的 Uri。
 */
public class CropImageActivity extends Activity {
    public static final int RESULT_CROP = 123;
    /** 读入时长边不超过这个尺寸 */
    private static final int MAX_SIDE = 2048;

    private Bitmap source;
    private Uri outputUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utils_crop);
        ImageView image = (ImageView) findViewById(R.id.utils_crop_image);
        outputUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The source Uri is the intent data that the Crop constructor set.
        source = loadBitmap(getIntent().getData());
        if (source == null) {
            ToastUtils.showToast(this, "图片读取失败");
            finish();
            return;
        }
        image.setImageBitmap(source);
        findViewById(R.id.utils_crop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // When crop_type is true, null is passed, which makes cropCenter return the whole image.
        Bitmap cropped = cropCenter(source, getIntent().getBooleanExtra(Crop.EXTRA_CROP_TYPE, false)
                ? null : Cut_SDK.getInstance().getPic());
        try {
            OutputStream out;
            // file Uris are written through the file system, and any missing parent directories
            // are created first. Content and other schemes go through the ContentResolver.
            if ("file".equals(outputUri.getScheme())) {
                File file = new File(outputUri.getPath());
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                out = new FileOutputStream(file);
            } else {
                out = getContentResolver().openOutputStream(outputUri);
            }
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e("CropImageActivity", "save failed", e);
            ToastUtils.showToast(this, "图片保存失败");
            return;
        }
        // 记入上传列表（图片位、视频位、封面、头像、二维码由 Cut_SDK 的标志区分）
        FileUtils.saveFile(cropped);
        Intent data = new Intent();
        data.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The result code is 123, not RESULT_OK, so callers must check for RESULT_CROP.
        setResult(RESULT_CROP, data);
        finish();
    }

    /**
     * 从中间裁出 pic 的宽高比；pic 为 null 或没有尺寸时返回原图
     */
    static Bitmap cropCenter(Bitmap bitmap, Pictures pic) {
        if (pic == null || pic.getWidth() <= 0 || pic.getHeight() <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        // The full width is kept and the height is derived from the ratio; the long cast stops the
        // product overflowing int. For example, 1000x800 with a 16:9 pic gives a height of 562, so
        // the crop is 1000x562 starting at y 119.
        int cropH = (int) ((long) w * pic.getHeight() / pic.getWidth());
        // When the ratio needs more height than the image has, the height is kept instead. For
        // example, 1000x800 with a 1:1 pic gives 800x800 starting at x 100.
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * pic.getWidth() / pic.getHeight());
        }
        return Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }

    private Bitmap loadBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            // The first pass reads only the dimensions, so no pixels are allocated. The stream is
            // reopened for the second pass because the first decode consumed it.
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // For example, a 5000x3000 image moves to sample 4, because 2500 is still over 2048,
            // and decodes to about 1250x750. A failed bounds read leaves -1, so the sample stays
            // at 1.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e("CropImageActivity", "load failed: " + uri, e);
            return null;
        }
    }
}
