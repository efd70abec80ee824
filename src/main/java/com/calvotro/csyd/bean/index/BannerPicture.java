/*
 * Serializable banner entry: the image to show and the image to open when it is tapped, both kept
 * as plain strings with no checks.
 */
package com.calvotro.csyd.bean.index;

import java.io.Serializable;

/**
 * 轮播图
 */
public class BannerPicture implements Serializable {

    /** 图片 */
    private String imgUrl;
    /** 点击打开的图片 */
    private String clickUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
