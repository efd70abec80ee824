/*
 * Wraps the user's account balance, kept as a string exactly as received, with no numeric parsing.
 */
package com.calvotro.csyd.bean.user;

import java.io.Serializable;

/**
 * 用户账户
 */
public class UcenterAccount implements Serializable {

    /** 余额 */
    private String userMoney;

    public String getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }
}
