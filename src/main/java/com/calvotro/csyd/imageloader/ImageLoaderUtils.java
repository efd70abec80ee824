package com.calvotro.csyd.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载（Universal-Image-Loader，MyApplication 中初始化）
 */
public class ImageLoaderUtils {

    /**
     * 异步加载网络图片或本地路径的图片；加载中、失败和地址为空时显示占位图
     */
    public static void loadBitmap(String url, ImageView imageView, int placeholder) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageOnFail(placeholder)
                .showImageForEmptyUri(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(toUri(url), imageView, options);
    }

    /**
     * The options are rebuilt on every call: the same caching and bitmap settings as above, with
     * no placeholder image.
     */
    public static void loadBitmap(String url, ImageView imageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(toUri(url), imageView, options);
    }

    /**
     * 本地绝对路径加上 file:// 前缀
     */
    private static String toUri(String url) {
        if (url != null && url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }
}
