/*
 * Serializable view of one video template for display. It holds template and category ids, the
 * category name, template number, play time, price, title, cover and template addresses, a make
 * count, a VIP marker, a download flag, a file name and a source code. It is a plain holder:
 * getters and setters store values unchanged, one constructor sets all sixteen fields, and
 * toString prints them.
 */
package com.calvotro.csyd.bean;

import java.io.Serializable;

public class VideoTemplateShowVo implements Serializable{

    private String videoTemplateId;  //  模板id
    private String htThreeCategoryId;//        模板三级id
    private String htThreeCategoryName;//        模板三级分类名称(属于哪个一级分类-属于哪个二级分类)
    private String oneCategoryId;//        超商分类一级表id
    private String twoCategoryId;//        超商分类二级表id
    private String templateNumber;//      模板编号
    private String videoPlayTime;//    播放时间
    /**
     * Price and make count are Strings here, while AppUserProductionVo keeps its video price as an
     * Integer, so values moved between the two need conversion.
     */
    private String videoPrice;//    价格（象币）
    private String videoTitle;//    标题
    private String videoCoverUrl;//    封面地址
    private String makeNumber;//    制作数
    private String videoUrl;//    模板路径
    /**
     * Boxed, so an unset value is null rather than 0; compare it with 1 instead of unboxing it.
     */
    private Integer vipTemplate;//是否为vip视频(0: 普通视频 1:vip视频)
    private String isUpDown; // 是否可以下载apv文件
    private String zipName;  // 模板名字（用户下载文件名字）
    /**
     * Primitive int, so an unset value reads 0, which is outside the 1 to 3 codes listed.
     */
    private int mobile;  // 是否是手机端自动生成的模板 -- 1 微信小程序  -- 2 安卓  --3 CMS

    public String getVideoTemplateId() {
        return videoTemplateId;
    }

    /**
     * Setters here store values as given, with no trimming or null checks, unlike the trimming
     * setters of AppUserProduction.
     */
    public void setVideoTemplateId(String videoTemplateId) {
        this.videoTemplateId = videoTemplateId;
    }

    public String getHtThreeCategoryId() {
        return htThreeCategoryId;
    }

    public void setHtThreeCategoryId(String htThreeCategoryId) {
        this.htThreeCategoryId = htThreeCategoryId;
    }

    public String getHtThreeCategoryName() {
        return htThreeCategoryName;
    }

    public void setHtThreeCategoryName(String htThreeCategoryName) {
        this.htThreeCategoryName = htThreeCategoryName;
    }

    public String getOneCategoryId() {
        return oneCategoryId;
    }

    public void setOneCategoryId(String oneCategoryId) {
        this.oneCategoryId = oneCategoryId;
    }

    public String getTwoCategoryId() {
        return twoCategoryId;
    }

    public void setTwoCategoryId(String twoCategoryId) {
        this.twoCategoryId = twoCategoryId;
    }

    public String getTemplateNumber() {
        return templateNumber;
    }

    public void setTemplateNumber(String templateNumber) {
        this.templateNumber = templateNumber;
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

    public String getMakeNumber() {
        return makeNumber;
    }

    public void setMakeNumber(String makeNumber) {
        this.makeNumber = makeNumber;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * May return null, and unboxing the result into an int without a check throws
     * NullPointerException.
     */
    public Integer getVipTemplate() {
        return vipTemplate;
    }

    public void setVipTemplate(Integer vipTemplate) {
        this.vipTemplate = vipTemplate;
    }

    public String getIsUpDown() {
        return isUpDown;
    }

    public void setIsUpDown(String isUpDown) {
        this.isUpDown = isUpDown;
    }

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

    /**
     * Takes all sixteen fields in declaration order; many adjacent parameters share the String
     * type, so swapping two arguments still compiles but stores the wrong values.
     */
    public VideoTemplateShowVo(String videoTemplateId, String htThreeCategoryId, String htThreeCategoryName, String oneCategoryId, String twoCategoryId, String templateNumber, String videoPlayTime, String videoPrice, String videoTitle, String videoCoverUrl, String makeNumber, String videoUrl, Integer vipTemplate, String isUpDown, String zipName, int mobile) {
        this.videoTemplateId = videoTemplateId;
        this.htThreeCategoryId = htThreeCategoryId;
        this.htThreeCategoryName = htThreeCategoryName;
        this.oneCategoryId = oneCategoryId;
        this.twoCategoryId = twoCategoryId;
        this.templateNumber = templateNumber;
        this.videoPlayTime = videoPlayTime;
        this.videoPrice = videoPrice;
        this.videoTitle = videoTitle;
        this.videoCoverUrl = videoCoverUrl;
        this.makeNumber = makeNumber;
        this.videoUrl = videoUrl;
        this.vipTemplate = vipTemplate;
        this.isUpDown = isUpDown;
        this.zipName = zipName;
        this.mobile = mobile;
    }

    /**
     * Leaves every field at its default: null for the Strings and vipTemplate, 0 for mobile.
     */
    public VideoTemplateShowVo() {
    }

    /**
     * Quotes every String field and prints vipTemplate and mobile unquoted, so a null vipTemplate
     * shows as null and an unset mobile as 0.
     */
    @Override
    public String toString() {
        return "VideoTemplateShowVo{" +
                "videoTemplateId='" + videoTemplateId + '\'' +
                ", htThreeCategoryId='" + htThreeCategoryId + '\'' +
                ", htThreeCategoryName='" + htThreeCategoryName + '\'' +
                ", oneCategoryId='" + oneCategoryId + '\'' +
                ", twoCategoryId='" + twoCategoryId + '\'' +
                ", templateNumber='" + templateNumber + '\'' +
                ", videoPlayTime='" + videoPlayTime + '\'' +
                ", videoPrice='" + videoPrice + '\'' +
                ", videoTitle='" + videoTitle + '\'' +
                ", videoCoverUrl='" + videoCoverUrl + '\'' +
                ", makeNumber='" + makeNumber + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", vipTemplate=" + vipTemplate +
                ", isUpDown='" + isUpDown + '\'' +
                ", zipName='" + zipName + '\'' +
                ", mobile=" + mobile +
                '}';
    }
}
