/*
 * Records that a user got a coupon: the coupon id, the user id, a type code and an expiry time.
 * couponsId is a plain Long, and nothing in this class says which coupon class it refers to.
 */
package com.mycompany.club.entity;

import java.util.Date;

public class ReceiveCoupons {

	private Long id;
	private Long couponsId;
	private Long userId;
	private Integer type;
	private Date expireTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getCouponsId() {
		return couponsId;
	}

	public void setCouponsId(Long couponsId) {
		this.couponsId = couponsId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Date getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(Date expireTime) {
		this.expireTime = expireTime;
	}

}
