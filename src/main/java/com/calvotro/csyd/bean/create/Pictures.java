/*
 * Serializable picture slot with an id, a file path and a width and height, in whatever unit the
 * template gives. Both sizes are 0 until set.
 */
package com.calvotro.csyd.bean.create;

import java.io.Serializable;

/**
 * 图片位（也用作裁剪尺寸）
 */
public class Pictures implements Serializable {

    private String id;
    private String filepath;
    /**
     * 0 when not set; nothing here rejects zero or negative sizes.
     */
    private int width;
    private int height;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
