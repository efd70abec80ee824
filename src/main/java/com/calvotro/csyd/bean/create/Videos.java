/*
 * Carries one video's file paths, id, width, height and time as strings, plus a boolean save flag.
 * It is a serializable bean with a getter and setter for each field and only the implicit
 * no-argument constructor.
 */
package com.calvotro.csyd.bean.create;

import java.io.Serializable;

public class Videos implements Serializable {

    private String filepath;
    private String xpath;
    private String optipath;
    private String id;
    private String sspcpath;
    /**
     * Width and height are kept as text, so callers must parse them before doing arithmetic;
     * nothing here checks that they are numeric.
     */
    private String width;
    private String height;
    private String time;
    /**
     * A primitive boolean, so it is false until setSaveStatus is called, while every string field
     * starts as null.
     */
    private boolean saveStatus;

    /**
     * Uses the is prefix that JavaBeans expects for boolean getters, so property-based tools see
     * it as saveStatus.
     */
    public boolean isSaveStatus() {
        return saveStatus;
    }

    public void setSaveStatus(boolean saveStatus) {
        this.saveStatus = saveStatus;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getSspcpath() {
        return sspcpath;
    }

    public void setSspcpath(String sspcpath) {
        this.sspcpath = sspcpath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOptipath() {
        return optipath;
    }

    public void setOptipath(String optipath) {
        this.optipath = optipath;
    }

    public String getXpath() {
        return xpath;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
