package com.calvotro.csyd.bean.user;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName LoginUserData
 * @Description 用户登陆实体类
 */
public class LoginUserData implements Serializable {


    /**
     * 用户
     */
    public UcenterUser user;
    /**
     * 用户账户
     */
    public UcenterAccount ucenterAccount;
    /**
     * 用户授权
     */
    public ArrayList<UcenterUserOauth> userOauth;
    /**
     * 登录返回
     */
    public boolean result;
    /**
     * 登录返回信息
     */
    public String msg;


}
