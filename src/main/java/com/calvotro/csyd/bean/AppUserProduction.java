/*
 * Serializable record of one user video production: ids, make start and end times, title, play
 * time, cover, cloud and watermark video addresses, a status code with its description, and a JSON
 * data string. Most String setters trim their input and keep null as null, so stored values carry
 * no surrounding whitespace. makeEntTime, makeStartTime and watermarkVideoUrl are stored
 * unchanged.
 */
package com.calvotro.csyd.bean;

import java.io.Serializable;

public class AppUserProduction implements Serializable {
    private String id;

    private String appUserId;//用户id

    private String appVideoTemplateId;//模板id

    private String makeEntTime;//制作结束时间

    private String makeStartTime;//制作开始时间

    private String videoTitle;//视频名

    private String videoPlayTime;//播放时间

    private String videoCoverUrl;//封面

    private String videoUrl;//云端视频地址

    private Integer makeStatus;//状态

    private String makeStatusDescribe;//状态描述

    private String appVideoDataJson;//app视频

    private String watermarkVideoUrl;//水印视频

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Trimming happens only on write, so a value set to "  abc " reads back as "abc", and null
        // stays null instead of throwing.
        this.id = id == null ? null : id.trim();
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId == null ? null : appUserId.trim();
    }

    public String getAppVideoTemplateId() {
        return appVideoTemplateId;
    }

    public void setAppVideoTemplateId(String appVideoTemplateId) {
        this.appVideoTemplateId = appVideoTemplateId == null ? null : appVideoTemplateId.trim();
    }

    public String getMakeEntTime() {
        return makeEntTime;
    }

    public void setMakeEntTime(String makeEntTime) {
        // Unlike most setters here, the time strings are stored without trimming, so any spaces in
        // the input are kept.
        this.makeEntTime = makeEntTime;
    }

    public String getMakeStartTime() {
        return makeStartTime;
    }

    public void setMakeStartTime(String makeStartTime) {
        this.makeStartTime = makeStartTime;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle == null ? null : videoTitle.trim();
    }

    public String getVideoPlayTime() {
        return videoPlayTime;
    }

    public void setVideoPlayTime(String videoPlayTime) {
        this.videoPlayTime = videoPlayTime == null ? null : videoPlayTime.trim();
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl == null ? null : videoCoverUrl.trim();
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl == null ? null : videoUrl.trim();
    }

    public Integer getMakeStatus() {
        return makeStatus;
    }

    public void setMakeStatus(Integer makeStatus) {
        // Status is a boxed Integer, so it is null until set, and callers that unbox it must check
        // for null first.
        this.makeStatus = makeStatus;
    }

    public String getMakeStatusDescribe() {
        return makeStatusDescribe;
    }

    public void setMakeStatusDescribe(String makeStatusDescribe) {
        this.makeStatusDescribe = makeStatusDescribe == null ? null : makeStatusDescribe.trim();
    }

    public String getAppVideoDataJson() {
        return appVideoDataJson;
    }

    public void setAppVideoDataJson(String appVideoDataJson) {
        // The JSON text is trimmed as a whole; its content is not parsed or checked here.
        this.appVideoDataJson = appVideoDataJson == null ? null : appVideoDataJson.trim();
    }

    public String getWatermarkVideoUrl() {
        return watermarkVideoUrl;
    }

    public void setWatermarkVideoUrl(String watermarkVideoUrl) {
        // Stored as given, without trimming, unlike the other URL setters in this class.
        this.watermarkVideoUrl = watermarkVideoUrl;
    }
}
