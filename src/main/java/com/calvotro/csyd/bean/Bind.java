/*
 * Carries a bind result flag, a message and the related UcenterUserOauth record.
 */
package com.calvotro.csyd.bean;

import com.calvotro.csyd.bean.user.UcenterUserOauth;

public class Bind {
    public boolean result;
    public String msg;
    public UcenterUserOauth ucenterUserOauth;
}
