/*
 * Coupon type and face value, both kept as Strings with no parsing.
 */
package com.calvotro.csyd.bean.coupon;

import java.io.Serializable;

/**
 * 可领取的优惠券
 */
public class UserCouponsVo implements Serializable {

    /** 优惠券类型：0 优惠券，其他 充值券 */
    private String coupontype;
    /** 面值 */
    private String couponfacevalue;

    /**
     * Kept as text, so callers compare it with "0" as a string rather than as a number.
     */
    public String getCoupontype() {
        return coupontype;
    }

    public void setCoupontype(String coupontype) {
        this.coupontype = coupontype;
    }

    public String getCouponfacevalue() {
        return couponfacevalue;
    }

    public void setCouponfacevalue(String couponfacevalue) {
        this.couponfacevalue = couponfacevalue;
    }
}
