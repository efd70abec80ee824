/*
 * Extends the production bean with view fields: userName, templateNumber, an Integer videoPrice,
 * and paintPhotoPrice, downPrice and isUpDown as text. It also adds an int mobile and a zipName
 * that only the setters reach. Neither constructor sets those two, so mobile stays 0 and zipName
 * stays null until set. It declares no serialVersionUID and inherits toString, which prints only
 * the base fields.
 */
package com.calvotro.csyd.bean.work;

/**
 * @PackagerName:com.calvotro.csyd.bean.work
 * @ClassName: UcenterUserProductionVo
 */

public class UcenterUserProductionVo extends UcenterUserProduction{


    /**
     * Primitive int, so it defaults to 0 and is never null, and no constructor assigns it.
     */
    private   int mobile;
    /**
     * 视频名称
     */
    private  String zipName;

    /**
     *  用户名
     */
    private String userName;
    /**
     * 模板编码
     */
    private  String templateNumber;

    /**
     * 视频价格
     */
    private Integer videoPrice;

    /**
     * 画报价格
     */
    private  String  paintPhotoPrice;

    /**
     * Kept as text like paintPhotoPrice, unlike videoPrice, which is an Integer; comparing these
     * prices needs conversion by the caller.
     */
    private   String   downPrice;

    /**
     * Held as a string; this class does not restrict which values it takes.
     */
    private   String   isUpDown;

    public String getZipName() {
        return zipName;
    }

    public void setZipName(String zipName) {
        this.zipName = zipName;
    }

    public int getMobile() {
        return mobile;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTemplateNumber() {
        return templateNumber;
    }

    public void setTemplateNumber(String templateNumber) {
        this.templateNumber = templateNumber;
    }

    public Integer getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(Integer videoPrice) {
        this.videoPrice = videoPrice;
    }

    public String getPaintPhotoPrice() {
        return paintPhotoPrice;
    }

    public void setPaintPhotoPrice(String paintPhotoPrice) {
        this.paintPhotoPrice = paintPhotoPrice;
    }

    public String getDownPrice() {
        return downPrice;
    }

    public void setDownPrice(String downPrice) {
        this.downPrice = downPrice;
    }

    public String getIsUpDown() {
        return isUpDown;
    }

    public void setIsUpDown(String isUpDown) {
        this.isUpDown = isUpDown;
    }

    /**
     * Passes the thirteen base fields to the parent constructor, then sets the six view fields;
     * mobile and zipName are left at 0 and null.
     */
    public UcenterUserProductionVo(Integer productionId, Integer userId, String videoTemplateId, String makeStartTime, String makeEntTime, String videoTitle, String videoPlayTime, String videoCoverUrl, String videoUrl, Integer makeStatus, String watermarkVideoUrl, String categryName, String appVideoDataJson, String userName, String templateNumber, Integer videoPrice, String paintPhotoPrice, String downPrice, String isUpDown) {
        super(productionId, userId, videoTemplateId, makeStartTime, makeEntTime, videoTitle, videoPlayTime, videoCoverUrl, videoUrl, makeStatus, watermarkVideoUrl, categryName, appVideoDataJson);
        this.userName = userName;
        this.templateNumber = templateNumber;
        this.videoPrice = videoPrice;
        this.paintPhotoPrice = paintPhotoPrice;
        this.downPrice = downPrice;
        this.isUpDown = isUpDown;
    }

    /**
     * The parent no-arg constructor runs implicitly, so every base field, including productionId
     * and userId, is null and only the six view fields are set.
     */
    public UcenterUserProductionVo(String userName, String templateNumber, Integer videoPrice, String paintPhotoPrice, String downPrice, String isUpDown) {
        this.userName = userName;
        this.templateNumber = templateNumber;
        this.videoPrice = videoPrice;
        this.paintPhotoPrice = paintPhotoPrice;
        this.downPrice = downPrice;
        this.isUpDown = isUpDown;
    }
}
