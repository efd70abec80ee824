/*
 * Gathers a user's request for a custom-made video: who asks, for which company and category,
 * which template it builds on, the wanted production and showing times, and a contact name and
 * phone.
 */
package com.calvotro.csyd.bean.param;

/**
 * 定制视频咨询
 */
public class UcenterMakeInfoDTO {

    /**
     * An int, so it reads 0 until setUserId is called.
     */
    private int userId;
    private String categoryName;
    private String enterpriseName;
    /**
     * Both times are free text, and nothing here parses or checks them.
     */
    private String makeTime;
    private String playTime;
    /**
     * Kept as a String, while userId is an int.
     */
    private String templateId;
    private String userAppellation;
    private String userPhone;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getMakeTime() {
        return makeTime;
    }

    public void setMakeTime(String makeTime) {
        this.makeTime = makeTime;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getUserAppellation() {
        return userAppellation;
    }

    public void setUserAppellation(String userAppellation) {
        this.userAppellation = userAppellation;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
