/*
 * Holds one top-up record: the amount, the payment time and a description, all kept as strings.
 */
package com.calvotro.csyd.bean.wallet;

import java.io.Serializable;

/**
 * 充值记录
 */
public class UcenterPrepaidPay implements Serializable {

    /** 金额 */
    private String amount;
    /** 充值时间（毫秒） */
    private String payTime;
    /** 说明 */
    private String body;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Milliseconds as text; parse it with Long.parseLong before formatting it as a date.
     */
    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
