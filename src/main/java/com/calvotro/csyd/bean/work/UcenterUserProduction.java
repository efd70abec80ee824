/*
 * Carries one user's video work as a serializable bean: identifiers, a template reference, start
 * and end times, title, play count, cover, output and watermark URLs, a status code, a category
 * name and tag data as JSON text. Every value is stored as given, with no parsing, defaults or
 * checks, so a malformed time, count or JSON passes through untouched. The 13-argument constructor
 * fills every field at once. The no-arg constructor leaves all fields null for setter-based
 * filling. The view subclass in the same package builds on both constructors.
 */
package com.calvotro.csyd.bean.work;

import java.io.Serializable;

/**
 * @PackagerName:com.calvotro.csyd.bean.work
 * @ClassName:UcenterUserProduction
 */
public class UcenterUserProduction implements Serializable {
    /**
     * Explicit stream version for this class only; a subclass that adds fields and declares none
     * gets a computed default of its own.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 作品编号
     */
    private Integer productionId;
    /**
     * 用户编号
     */
    private Integer userId;
    /**
     * 合成视频模板编号
     */
    private String videoTemplateId;

    /**
     * 合成视频开始时间
     */
    private String makeStartTime;

    /**
     * 合成视频结束时间
     */
    private String makeEntTime;

    /**
     * 视频标题
     */
    private String videoTitle;

    /**
     * 视频播放量
     */
    private String videoPlayTime;

    /**
     * 视频封面
     */
    private String videoCoverUrl;
    /**
     * 合成视频地址
     */
    private String videoUrl;
    /**
     * 合成视频状态
     */
    private Integer makeStatus;

    /**
     * 水印视频
     */
    private String watermarkVideoUrl;

    /**
     * 分类名称
     */
    private String categryName;
    /**
     * 用户作品视频标签信息
     */
    private String appVideoDataJson;

    public Integer getProductionId() {
        return productionId;
    }

    public void setProductionId(Integer productionId) {
        this.productionId = productionId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getVideoTemplateId() {
        return videoTemplateId;
    }

    public void setVideoTemplateId(String videoTemplateId) {
        this.videoTemplateId = videoTemplateId;
    }

    public String getMakeStartTime() {
        return makeStartTime;
    }

    public void setMakeStartTime(String makeStartTime) {
        this.makeStartTime = makeStartTime;
    }

    public String getMakeEntTime() {
        return makeEntTime;
    }

    public void setMakeEntTime(String makeEntTime) {
        this.makeEntTime = makeEntTime;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    /**
     * The play count is kept as text, so "1200" is accepted unchanged and ordering or incrementing
     * needs the caller to parse it first.
     */
    public String getVideoPlayTime() {
        return videoPlayTime;
    }

    public void setVideoPlayTime(String videoPlayTime) {
        this.videoPlayTime = videoPlayTime;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Integer getMakeStatus() {
        return makeStatus;
    }

    /**
     * The status is a nullable Integer; the bean gives its values no meaning, and an unset status
     * stays null rather than 0.
     */
    public void setMakeStatus(Integer makeStatus) {
        this.makeStatus = makeStatus;
    }

    public String getWatermarkVideoUrl() {
        return watermarkVideoUrl;
    }

    public void setWatermarkVideoUrl(String watermarkVideoUrl) {
        this.watermarkVideoUrl = watermarkVideoUrl;
    }

    public String getCategryName() {
        return categryName;
    }

    public void setCategryName(String categryName) {
        this.categryName = categryName;
    }

    public String getAppVideoDataJson() {
        return appVideoDataJson;
    }

    /**
     * Stores the tag data as raw JSON text. Nothing here parses or validates it, so the caller
     * must deserialize it.
     */
    public void setAppVideoDataJson(String appVideoDataJson) {
        this.appVideoDataJson = appVideoDataJson;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Assigns all thirteen fields in parameter order with no copying or checks. The implicit
     * super() to Object runs first.
     */
    public UcenterUserProduction(Integer productionId, Integer userId, String videoTemplateId, String makeStartTime, String makeEntTime, String videoTitle, String videoPlayTime, String videoCoverUrl, String videoUrl, Integer makeStatus, String watermarkVideoUrl, String categryName, String appVideoDataJson) {
        this.productionId = productionId;
        this.userId = userId;
        this.videoTemplateId = videoTemplateId;
        this.makeStartTime = makeStartTime;
        this.makeEntTime = makeEntTime;
        this.videoTitle = videoTitle;
        this.videoPlayTime = videoPlayTime;
        this.videoCoverUrl = videoCoverUrl;
        this.videoUrl = videoUrl;
        this.makeStatus = makeStatus;
        this.watermarkVideoUrl = watermarkVideoUrl;
        this.categryName = categryName;
        this.appVideoDataJson = appVideoDataJson;
    }

    /**
     * Leaves every field null, including the Integer productionId, userId and makeStatus, so
     * readers must check for null before unboxing them to int.
     */
    public UcenterUserProduction() {
        super();
    }

    /**
     * The Integer fields print unquoted and the string fields print in single quotes. With only
     * productionId=5 set, the output begins UcenterUserProduction{productionId=5, userId=null,
     * videoTemplateId='null'.
     */
    @Override
    public String toString() {
        return "UcenterUserProduction{" +
                "productionId=" + productionId +
                ", userId=" + userId +
                ", videoTemplateId='" + videoTemplateId + '\'' +
                ", makeStartTime='" + makeStartTime + '\'' +
                ", makeEntTime='" + makeEntTime + '\'' +
                ", videoTitle='" + videoTitle + '\'' +
                ", videoPlayTime='" + videoPlayTime + '\'' +
                ", videoCoverUrl='" + videoCoverUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", makeStatus=" + makeStatus +
                ", watermarkVideoUrl='" + watermarkVideoUrl + '\'' +
                ", categryName='" + categryName + '\'' +
                ", appVideoDataJson='" + appVideoDataJson + '\'' +
                '}';
    }
}
