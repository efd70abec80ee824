/*
 * Describes one picture element as a serializable value: an id, a frame count, a width and height,
 * an image file name and a mask file name. It fills the picture slot of a Layerstest. Values are
 * kept as given, with no range checks and no check that the named files exist.
 */
package com.calvotro.csyd.bean.create;

import java.io.Serializable;

public class PictureSdcard implements Serializable {
    private int id;//":1,
    private int frame_num; //":10,
    private int width;// 100,
    private int height; //":100
    private String file_name;//":"ball.png"
    private String mask_file_name; //"ball.png"
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFrame_num() {
        return frame_num;
    }

    public void setFrame_num(int frame_num) {
        this.frame_num = frame_num;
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

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getMask_file_name() {
        return mask_file_name;
    }

    public void setMask_file_name(String mask_file_name) {
        this.mask_file_name = mask_file_name;
    }

    /**
     * The first four parameters are all int and the last two are String, so swapping width and
     * height, or file_name and mask_file_name, compiles silently. Keep declaration order.
     */
    public PictureSdcard(int id, int frame_num, int width, int height, String file_name, String mask_file_name) {
        this.id = id;
        this.frame_num = frame_num;
        this.width = width;
        this.height = height;
        this.file_name = file_name;
        this.mask_file_name = mask_file_name;
    }

    /**
     * Leaves every int at 0 and both file names null.
     */
    public PictureSdcard() {
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order, with the two file names quoted.
        return "PictureSdcard{" +
                "id=" + id +
                ", frame_num=" + frame_num +
                ", width=" + width +
                ", height=" + height +
                ", file_name='" + file_name + '\'' +
                ", mask_file_name='" + mask_file_name + '\'' +
                '}';
    }
}
