/*
 * Serializable value object for one video template, with a getter and setter for each field and no
 * checks on any value. Every field except sort and mobile is a String, including the time, price
 * and count fields. WorksSaveActivity takes the instance held by Cut_SDK and reads three of its
 * fields to build its share model.
 */
package com.calvotro.csyd.bean.index;

import java.io.Serializable;

/**
 * @ClassName CmsVideoTemplateVO
 * @Description 模板接口返回数据实体类
 */
public class CmsVideoTemplateVO implements Serializable {
    private String templateId;
    private String templateNumber;
    /**
     * Capitalised unlike the other fields, so setCategoryId assigns it without this, since the
     * parameter name differs in case.
     */
    private String CategoryId;
    private String videoPlayTime;
    private String videoPrice;
    /**
     * Title, cover URL and video URL are the fields the share screen copies into its model, and
     * the title fills both its text and its title.
     */
    private String videoTitle;
    private String videoCoverUrl;
    private String videoUrl;
    private String makeNumber;
    /**
     * Boxed, so it is null until set, and unboxing it into an int before then would throw.
     */
    private Integer sort;
    private String isUpDown;
    private String collectTime;
    private String makeCreateTime;
    private String updateTime;


    private String zipName;

    /**
     * The only field with an initial value, so getMobile returns 0 rather than null on a new
     * object unless setMobile(null) is called.
     */
    private Integer mobile = 0;
    private String fontName;

    public String getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public String getMakeCreateTime() {
        return makeCreateTime;
    }

    public void setMakeCreateTime(String makeCreateTime) {
        this.makeCreateTime = makeCreateTime;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateNumber() {
        return templateNumber;
    }

    public void setTemplateNumber(String templateNumber) {
        this.templateNumber = templateNumber;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getVideoPlayTime() {
        return videoPlayTime;
    }

    public void setVideoPlayTime(String videoPlayTime) {
        this.videoPlayTime = videoPlayTime;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(String videoPrice) {
        this.videoPrice = videoPrice;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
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

    public String getMakeNumber() {
        return makeNumber;
    }

    public void setMakeNumber(String makeNumber) {
        this.makeNumber = makeNumber;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getIsUpDown() {
        return isUpDown;
    }

    public void setIsUpDown(String isUpDown) {
        this.isUpDown = isUpDown;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getZipName() {
        return zipName;
    }

    public void setZipName(String zipName) {
        this.zipName = zipName;
    }

    public Integer getMobile() {
        return mobile;
    }

    public void setMobile(Integer mobile) {
        this.mobile = mobile;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    /**
     * Lists every field except collectTime, makeCreateTime and fontName. String values are wrapped
     * in single quotes except updateTime, and unset fields print as null.
     */
    @Override
    public String toString() {
        return "CmsVideoTemplateVO{" +
                "templateId='" + templateId + '\'' +
                ", templateNumber='" + templateNumber + '\'' +
                ", CategoryId='" + CategoryId + '\'' +
                ", videoPlayTime='" + videoPlayTime + '\'' +
                ", videoPrice='" + videoPrice + '\'' +
                ", videoTitle='" + videoTitle + '\'' +
                ", videoCoverUrl='" + videoCoverUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", makeNumber='" + makeNumber + '\'' +
                ", sort=" + sort +
                ", isUpDown='" + isUpDown + '\'' +
                ", updateTime=" + updateTime +
                ", zipName='" + zipName + '\'' +
                ", mobile=" + mobile +
                '}';
    }
}
