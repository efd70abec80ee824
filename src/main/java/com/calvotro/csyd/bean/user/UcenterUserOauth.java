/*
 * Describes one login method bound to a user: its type name, the provider's open id and whether it
 * is verified.
 */
package com.calvotro.csyd.bean.user;

import java.io.Serializable;

/**
 * 用户授权
 */
public class UcenterUserOauth implements Serializable {

    /** 1 已认证 0 未认证 */
    private int status;
    /** QQ_LOGIN / WECHAT_LOGIN / PHONE_LOGIN */
    private String typeName;
    private String openId;

    /**
     * Returns 0, meaning unverified, until status is set.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
