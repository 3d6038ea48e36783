/*
 * Payment order record with an order number, user, price, status and creation time, plus partner,
 * pay type, vouchers and award. It is a plain holder with accessors and no logic.
 */
package com.mycompany.iread.entity;

import java.math.BigDecimal;
import java.util.Date;

public class DPay {
	private String orderNumber;
	private String user;
	/**
	 * BigDecimal keeps the amount exact; use compareTo to compare amounts, because equals also
	 * compares scale and so treats 1.0 and 1.00 as different.
	 */
	private BigDecimal orderPrice;
	/**
	 * A boxed Integer, so an unset status is null rather than 0.
	 */
	private Integer status;
	private Date createTime;
	private Long partner;
	private Long payTypeId;
	/**
	 * Also an exact BigDecimal, kept separate from orderPrice.
	 */
	private BigDecimal vouchers;
	/**
	 * A boxed Integer, so it is null when not set.
	 */
	private Integer award;

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public BigDecimal getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(BigDecimal orderPrice) {
		this.orderPrice = orderPrice;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Long getPartner() {
		return partner;
	}

	public void setPartner(Long partner) {
		this.partner = partner;
	}

	public Long getPayTypeId() {
		return payTypeId;
	}

	public void setPayTypeId(Long payTypeId) {
		this.payTypeId = payTypeId;
	}

	public BigDecimal getVouchers() {
		return vouchers;
	}

	public void setVouchers(BigDecimal vouchers) {
		this.vouchers = vouchers;
	}

	public Integer getAward() {
		return award;
	}

	public void setAward(Integer award) {
		this.award = award;
	}
}
