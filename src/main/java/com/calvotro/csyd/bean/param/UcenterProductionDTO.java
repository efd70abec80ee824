/*
 * Holds one work a user submits from a template: the text, the cover, music and video URLs, the
 * title, and whether it is saved as a draft or sent to be composed.
 */
package com.calvotro.csyd.bean.param;

/**
 * 提交的作品
 */
public class UcenterProductionDTO {

    private int userId;
    private String templateId;
    private String text;
    private String videoCoverUrl;
    private String videoMusicUrl;
    private String videoTitle;
    private String videoUrl;
    /** 0 草稿，1 合成 */
    private int status;
    /**
     * An Integer, so it stays null until set, whereas userId and status start at 0; an unset
     * status therefore already reads as a draft.
     */
    private Integer productionId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public String getVideoMusicUrl() {
        return videoMusicUrl;
    }

    public void setVideoMusicUrl(String videoMusicUrl) {
        this.videoMusicUrl = videoMusicUrl;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Per the field comment, 0 means draft and 1 means compose; the setter accepts any other int
     * as well.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Integer getProductionId() {
        return productionId;
    }

    public void setProductionId(Integer productionId) {
        this.productionId = productionId;
    }
}
