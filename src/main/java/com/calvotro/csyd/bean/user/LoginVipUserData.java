package com.calvotro.csyd.bean.user;

import java.io.Serializable;

/**
 * @ClassName LoginVipUserData
 * @Description 普通用户中产品登陆实体类
 */
public class LoginVipUserData implements Serializable {


    /**
     * 用户
     */
    public UcenterUser user;
    /**
     * 用户账户
     */
    public UcenterAccount ucenterAccount;
    /**
     * 登录返回
     */
    public boolean result;
    /**
     * 登录返回信息
     */
    public String msg;


}
