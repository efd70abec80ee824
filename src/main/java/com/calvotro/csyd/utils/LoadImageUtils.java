/*
 * Loads a network image into a view through the xUtils image loader. The options are fixed: a
 * 120dp square, a 5dp corner radius, and the head_portss drawable shown both while loading and on
 * failure. The two overloads differ only in the parameter type.
 */
package com.calvotro.csyd.utils;

import android.widget.ImageView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.view.CircleImage.CircleImageView;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Describe:加载网络图片
 */
public class LoadImageUtils {

    /**加载图片
     * @param mImageView
     * @param URLPATH
     */
    public static void loadNetPic(ImageView mImageView, String URLPATH){
        // dip2px turns dp into pixels, so at density 2.0 the 120dp size becomes 240px and the 5dp
        // radius becomes 10px.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setLoadingDrawableId(R.mipmap.head_portss)
                .setFailureDrawableId(R.mipmap.head_portss).build();
        x.image().bind(mImageView, URLPATH, imageOptions);
    }

    /**加载图片
     * @param mImageView
     * @param URLPATH
     */
    public static void loadNetPic(CircleImageView mImageView, String URLPATH){
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setLoadingDrawableId(R.mipmap.head_portss)
                .setFailureDrawableId(R.mipmap.head_portss).build();
        x.image().bind(mImageView, URLPATH, imageOptions);
    }
}
