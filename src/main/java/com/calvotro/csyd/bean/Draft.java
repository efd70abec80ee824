/*
 * Serializable record of one local draft. Every field except the int id is a String, so the
 * creation time in milliseconds and the duration are kept as text and must be parsed before any
 * arithmetic. Until a setter runs, the id is 0 and the other fields are null.
 */
package com.calvotro.csyd.bean;

import java.io.Serializable;

/**
 * 本地草稿（drafts 表的一行）
 */
public class Draft implements Serializable {

    /**
     * Row id of the draft, 0 until set.
     */
    private int id;
    /** 模板 json */
    private String jsondata;
    /** 封面 */
    private String coverimg;
    /** 标题 */
    private String videotitle;
    /** 模板 id */
    private String templateid;
    /** 时长 */
    private String videotime;
    /** 创建时间（毫秒） */
    private String createtime;
    /** 模板压缩包 */
    private String zipname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The template as JSON text; this class neither parses nor checks it.
     */
    public String getJsondata() {
        return jsondata;
    }

    public void setJsondata(String jsondata) {
        this.jsondata = jsondata;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
    }

    public String getVideotitle() {
        return videotitle;
    }

    public void setVideotitle(String videotitle) {
        this.videotitle = videotitle;
    }

    public String getTemplateid() {
        return templateid;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }

    public String getVideotime() {
        return videotime;
    }

    public void setVideotime(String videotime) {
        this.videotime = videotime;
    }

    /**
     * Milliseconds written as digits, so comparing two of these as strings orders them correctly
     * only when both have the same length.
     */
    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getZipname() {
        return zipname;
    }

    public void setZipname(String zipname) {
        this.zipname = zipname;
    }
}
