/*
 * Holds the profile fields a user may change, keyed by userId: sex, avatar, location, user name,
 * company and vocation.
 */
package com.calvotro.csyd.bean.user;

/**
 * 修改的用户资料
 */
public class UserUP {

    private int userId;
    /**
     * Sex is text here but an int in UcenterUser and UserData, so a value such as "1" has to be
     * converted before it is stored there.
     */
    private String sex;
    private String avatar;
    private String location;
    private String userName;
    private String companyName;
    private String vocation;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getVocation() {
        return vocation;
    }

    public void setVocation(String vocation) {
        this.vocation = vocation;
    }
}
