/*
 * Carries what a third-party login hands over: the provider's open id, a push id, and the name,
 * location, avatar and sex from that profile.
 */
package com.calvotro.csyd.bean.user;

import java.io.Serializable;

/**
 * 第三方登录
 */
public class UserLoginDto implements Serializable {

    private String openId;
    private String pushId;
    private String userName;
    private String location;
    private String avatar;
    /**
     * Sex is a String here but an int in UcenterUser, so copying it between the two needs a
     * conversion such as Integer.parseInt.
     */
    private String sex;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
