/*
 * Holds a full user record as plain fields with accessors and no logic: phone, password, token,
 * profile fields, sex, the VIP flag and the VIP expiry.
 */
package com.calvotro.csyd.bean.user;

import java.io.Serializable;

/**
 * 用户
 */
public class UcenterUser implements Serializable {

    /**
     * An int, so it reads 0 until set.
     */
    private int userId;
    private String phone;
    private String password;
    private String createIp;
    private String location;
    private String companyName;
    private String nickname;
    private String token;
    /** 1 男 0 女 */
    private int sex;
    /** 0 会员，1 非会员 */
    private String isVip;
    /** 会员到期时间（毫秒） */
    private String vipEtime;
    private String vocation;
    private String avatar;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCreateIp() {
        return createIp;
    }

    public void setCreateIp(String createIp) {
        this.createIp = createIp;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns 0 when never set, and the field comment maps 0 to female.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * The flag is a String in which "0" marks a member and "1" a non-member, so test it with
     * "0".equals(getIsVip()); a null value matches neither.
     */
    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    /**
     * Milliseconds as text. Parse it with Long.parseLong before comparing it with
     * System.currentTimeMillis(), and expect a NumberFormatException for an empty or non-numeric
     * value.
     */
    public String getVipEtime() {
        return vipEtime;
    }

    public void setVipEtime(String vipEtime) {
        this.vipEtime = vipEtime;
    }

    public String getVocation() {
        return vocation;
    }

    public void setVocation(String vocation) {
        this.vocation = vocation;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
