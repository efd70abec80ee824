/*
 * Holds one consumption record as a serializable bean. It has two Integer identifiers plus a time,
 * an amount, a template id and a client IP, all kept as plain strings with no parsing or checks.
 * Callers fill it either through the six-argument constructor or through the no-arg constructor
 * followed by the setters.
 */
package com.calvotro.csyd.bean.wallet;

import java.io.Serializable;

public class UcenterConsumeOrder implements Serializable {


    /**
     * Pinned explicitly so the stream identifier does not shift on recompilation; it decides
     * whether previously serialized records are still accepted after the fields change.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 记录编号
     */
    private Integer id;

    /**
     *  用户编号
     */
    private Integer userId;

    /**
     * 消费时间
     */
    private String consumeCtime;

    /**
     * 消费金额
     */
    private String consumeAmount;

    /**
     * 模版编号
     */
    private String templatdId;

    /**
     * 用户IP
     */
    private String clientIp;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getConsumeCtime() {
		return consumeCtime;
	}

	public void setConsumeCtime(String consumeCtime) {
		this.consumeCtime = consumeCtime;
	}

	public String getConsumeAmount() {
		return consumeAmount;
	}

	/**
	 * The amount is kept as text, so a value such as "12.50" is stored verbatim and any sum or
	 * comparison needs the caller to parse it first.
	 */
	public void setConsumeAmount(String consumeAmount) {
		this.consumeAmount = consumeAmount;
	}

	public String getTemplatdId() {
		return templatdId;
	}

	public void setTemplatdId(String templatdId) {
		this.templatdId = templatdId;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public UcenterConsumeOrder(Integer id, Integer userId, String consumeCtime, String consumeAmount, String templatdId,
			String clientIp) {
		super();
		this.id = id;
		this.userId = userId;
		this.consumeCtime = consumeCtime;
		this.consumeAmount = consumeAmount;
		this.templatdId = templatdId;
		this.clientIp = clientIp;
	}

	public UcenterConsumeOrder() {
		super();
	}

	/**
	 * The Integer ids print unquoted and the string fields print in single quotes. With id=3 and a
	 * null clientIp, the output has id=3 and clientIp='null'.
	 */
	@Override
	public String toString() {
		return "UcenterConsumeOrder{" +
				"id=" + id +
				", userId=" + userId +
				", consumeCtime='" + consumeCtime + '\'' +
				", consumeAmount='" + consumeAmount + '\'' +
				", templatdId='" + templatdId + '\'' +
				", clientIp='" + clientIp + '\'' +
				'}';
	}
}
