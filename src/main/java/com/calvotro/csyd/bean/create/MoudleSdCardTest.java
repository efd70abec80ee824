/*
 * Forms the root of a layered render description: frame count and frame rate, width and height, a
 * watermark flag and text, an ordered list of Layerstest layers and an array of music names. Each
 * layer carries its own TextSdcard list and PictureSdcard, so this object heads the tree those
 * classes form. Values are stored as given, and nothing here checks sizes or rates or requires
 * layers to be non-empty.
 */
package com.calvotro.csyd.bean.create;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class MoudleSdCardTest implements Serializable {
    private int frame_num;//":90,
    private int frame_rate;//":30,
    private int width;//":1280,
    private int height;//":720,
    /**
     * This is a primitive boolean, so it reads false until set. Its getter uses the is prefix
     * rather than get.
     */
    private boolean with_water_mark;//":false,
    private String water_mark;
    /**
     * Layers are kept in list order. Nothing here ties a layer's id to its position in the list.
     */
    private ArrayList<Layerstest> layers;//":[{"id":3,"file":"bg.jpg","texts":null,"picture":null,"type":"video"},{"id":0,"file":"frame.jpg","texts":null,"picture":null,"type":"Picture"},{"id":2,"file":"emoji.mp4","text_input_file":"text_info-1572450139470.txt","texts":[{"id":0,"x":64,"y":512,"r":255,"g":0,"b":0,"max_num":-1,"max_font_size":87,"font_file":"daben.ttf"}],"picture":null,"type":"text"},{"id":1,"file":"emoji.mp4","text_input_file":"text_info-1572450139471.txt","texts":[{"id":0,"x":64,"y":64,"r":0,"g":255,"b":0,"max_num":-1,"max_font_size":40,"font_file":"daben.ttf"}],"picture":null,"type":"text"}]
    /**
     * The getter and setter hand over the array itself, so editing an element through either one
     * changes what this object holds.
     */
    private String[] musics;

    public String[] getMusics() {
        return musics;
    }

    public void setMusics(String[] musics) {
        this.musics = musics;
    }

    public boolean isWith_water_mark() {
        return with_water_mark;
    }

    public void setWith_water_mark(boolean with_water_mark) {
        this.with_water_mark = with_water_mark;
    }

    public String getWater_mark() {
        return water_mark;
    }

    public void setWater_mark(String water_mark) {
        this.water_mark = water_mark;
    }

    public int getFrame_num() {
        return frame_num;
    }

    public void setFrame_num(int frame_num) {
        this.frame_num = frame_num;
    }

    public int getFrame_rate() {
        return frame_rate;
    }

    public void setFrame_rate(int frame_rate) {
        this.frame_rate = frame_rate;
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

    public ArrayList<Layerstest> getLayers() {
        return layers;
    }

    public void setLayers(ArrayList<Layerstest> layers) {
        this.layers = layers;
    }

    /**
     * Sets only five fields. with_water_mark stays false, and water_mark and musics stay null,
     * until their setters are called.
     */
    public MoudleSdCardTest(int frame_num, int frame_rate, int width, int height, ArrayList<Layerstest> layers) {
        this.frame_num = frame_num;
        this.frame_rate = frame_rate;
        this.width = width;
        this.height = height;
        this.layers = layers;
    }

    public MoudleSdCardTest() {
    }

    @Override
    public String toString() {
        // Arrays.toString prints musics as [a, b], or as null when the array is unset. layers uses
        // the ArrayList and Layerstest formats.
        return "MoudleSdCardTest{" +
                "frame_num=" + frame_num +
                ", frame_rate=" + frame_rate +
                ", width=" + width +
                ", height=" + height +
                ", with_water_mark=" + with_water_mark +
                ", water_mark='" + water_mark + '\'' +
                ", layers=" + layers +
                ", musics=" + Arrays.toString(musics) +
                '}';
    }
}
