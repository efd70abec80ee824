/*
 * Holds one coupon record as a serializable value object: an id and a name, a type and a usage
 * condition, a face value, a description, three time values kept as text, and a separate id field.
 * Callers fill it either through the ten-argument constructor, whose parameters follow field
 * order, or through the no-argument constructor and the setters. Nothing is checked or converted
 * on the way in, and toString prints every field in declaration order.
 */
package com.calvotro.csyd.bean.coupon;

import java.io.Serializable;

/**
 * 优惠券
 */
@SuppressWarnings({"Duplicates", "serial"})
public class UcenterCouponVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer couponId; //   id',
    private String couponName;  //'优惠券', ",
    private String coupontype;  //'优惠券类型',
    // serviceconditions and couponfacevalue are primitive int, so an unset value reads as 0.
    // couponId and id are Integer and read as null until set, so unboxing them into an int throws
    // NullPointerException.
    private int serviceconditions;  //'使用条件',
    private int couponfacevalue;  //券面值,

    private String coupondescription;  //说明,
    // btime, etime and ctime are plain strings with no parsing here. Any date format, or any rule
    // that the start comes before the end, has to be enforced by whoever sets them.
    private String btime;  //开始时间,
    private String etime;  // 截止时间',
    private String ctime;  //添加时间',
    private Integer id;  //j_user_id',

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCoupontype() {
        return coupontype;
    }

    public void setCoupontype(String coupontype) {
        this.coupontype = coupontype;
    }

    public int getServiceconditions() {
        return serviceconditions;
    }

    public void setServiceconditions(int serviceconditions) {
        this.serviceconditions = serviceconditions;
    }

    public int getCouponfacevalue() {
        return couponfacevalue;
    }

    public void setCouponfacevalue(int couponfacevalue) {
        this.couponfacevalue = couponfacevalue;
    }

    public String getCoupondescription() {
        return coupondescription;
    }

    public void setCoupondescription(String coupondescription) {
        this.coupondescription = coupondescription;
    }

    public String getBtime() {
        return btime;
    }

    public void setBtime(String btime) {
        this.btime = btime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    // Returns the constant 1L, the value Java serialization compares when checking that a stored
    // form matches this class.
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public UcenterCouponVo(Integer couponId, String couponName, String coupontype, int serviceconditions, int couponfacevalue, String coupondescription, String btime, String etime, String ctime, Integer id) {
        this.couponId = couponId;
        this.couponName = couponName;
        this.coupontype = coupontype;
        this.serviceconditions = serviceconditions;
        this.couponfacevalue = couponfacevalue;
        this.coupondescription = coupondescription;
        this.btime = btime;
        this.etime = etime;
        this.ctime = ctime;
        this.id = id;
    }

    // Leaves couponId and id null, the two int fields 0 and every String field null.
    public UcenterCouponVo() {
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not. A null name therefore
        // prints as couponName='null'.
        return "UcenterCouponVo{" +
                "couponId=" + couponId +
                ", couponName='" + couponName + '\'' +
                ", coupontype='" + coupontype + '\'' +
                ", serviceconditions=" + serviceconditions +
                ", couponfacevalue=" + couponfacevalue +
                ", coupondescription='" + coupondescription + '\'' +
                ", btime='" + btime + '\'' +
                ", etime='" + etime + '\'' +
                ", ctime='" + ctime + '\'' +
                ", id=" + id +
                '}';
    }
}
