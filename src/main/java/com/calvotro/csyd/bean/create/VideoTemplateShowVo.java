/*
 * Carries one video template for display: its id, a third-level category id and name, two
 * upper-level category ids, a template number, play time, price, title, cover and video URLs, a
 * make count, a VIP marker, isUpDown, a zip name and a mobile value. Apart from vipTemplate (an
 * Integer that may be null) and mobile (an int that defaults to 0), every field is a String,
 * including the numeric-looking ones. Callers therefore have to parse values before doing
 * arithmetic or numeric ordering. Nothing is validated on the way in.
 */
package com.calvotro.csyd.bean.create;

import java.io.Serializable;

public class VideoTemplateShowVo implements Serializable {

    private String videoTemplateId;    //视频模板Id

    private String htThreeCategoryId; //三级分类id

    private String htThreeCategoryName;// 三级分类名字

    private String oneCategoryId;     //一级关联分类id(暂无用)

    private String twoCategoryId;     //二级联分类id(暂无用)

    /**
     * Because this is held as text, comparing it as stored goes character by character, so "10.5"
     * sorts before "9.2" since '1' comes before '9'.
     */
    private String templateNumber;    //视频模板编号(存入秒数据,类型Double) 只用于排序 使用原始字段 在界面展示时截取后两位

    private String videoPlayTime;     //视频模板播放时间（单位：秒）(秒数据) 为后端计算后返回中间包含 秒，加上后两位的截取数据需要拼接以面在前期筛选中 能够用到 排序所使用的的截取数据的秒数后两位的数据  例：56.78  输出time=5678 排序使用time字段

    private String videoPrice;        //视频模板价格

    private String videoTitle;        //视频标题

    private String videoCoverUrl;     //视频封面图片的URL地址

    /**
     * Converting this with Integer.parseInt throws NumberFormatException when it is null or not
     * plain digits, for example "12a".
     */
    private String makeNumber;        //制作次数（用于模板的排序）

    private String videoUrl;          //模板视频地址

    /**
     * Integer is null until set. Comparing two Integer values with == compares references outside
     * the cached range -128 to 127, so use equals, or check for null and then call intValue.
     */
    private Integer vipTemplate;       //是否是VIP模板

    private String isUpDown;

    private String zipName;

    /**
     * This is a primitive int, so an unset value reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int mobile;

    @Override
    public String toString() {
        // Prints all sixteen fields in declaration order. The String fields are quoted, and
        // vipTemplate and mobile are not.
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

    public String getVideoTemplateId() {
        return videoTemplateId;
    }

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

    /**
     * The value is stored as given, with no conversion into the form the field comment describes,
     * so the caller must pass it already formatted.
     */
    public void setVideoPlayTime(String videoPlayTime) {
        this.videoPlayTime = videoPlayTime;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    /**
     * Price is compared as text, so "9.90" and "9.9" are not equal under equals even though they
     * name the same amount.
     */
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
     * Fourteen of the sixteen parameters are String, so mixing up two of them still compiles. Keep
     * the declaration order.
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
     * Leaves every String and vipTemplate null, and mobile at 0.
     */
    public VideoTemplateShowVo() {
    }
}
