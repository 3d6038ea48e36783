/*
 * A user's holding of one coupon, with a remaining BigDecimal balance and a status code.
 */
package com.mycompany.club.entity;

import java.math.BigDecimal;

public class UserCoupons {
	/**
	 * Status codes for the status field: STATUS_UN is 0 and STATUS_RECEIVED is 1. Both are Integer
	 * objects, so compare them with equals rather than ==.
	 */
	public static final Integer STATUS_UN = 0;
	public static final Integer STATUS_RECEIVED = 1;

	private Long userId;
	private Long couponsId;
	private BigDecimal balance;
	private Integer status;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getCouponsId() {
		return couponsId;
	}

	public void setCouponsId(Long couponsId) {
		this.couponsId = couponsId;
	}

	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
