/*
 * Serializable description of one font: display name, preview image, font file and the MD5 of that
 * file. There are only plain getters and setters with no checks.
 */
package com.calvotro.csyd.bean;

import java.io.Serializable;

/**
 * 字体
 */
public class HtFont implements Serializable {

    /** 字体名称 */
    private String fontName;
    /** 预览图 */
    private String fontImage;
    /** 字体文件 */
    private String fontPath;
    /** 字体文件的 md5 */
    private String md5;

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontImage() {
        return fontImage;
    }

    public void setFontImage(String fontImage) {
        this.fontImage = fontImage;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    /**
     * Stored as given; this class neither computes the hash nor compares it with the file.
     */
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
