/*
 * A coupon issued by the platform: id, name, face value, period, type and expire time. Unlike
 * Coupons, it has no club id.
 */
package com.mycompany.club.entity;

import java.math.BigDecimal;
import java.util.Date;

public class PlatformCoupons {

	private Long id;
	private String name;
	private BigDecimal faceValue;
	/**
	 * An Integer with no unit stated here. It sits beside a separate expireTime, and the two are
	 * set independently of each other.
	 */
	private Integer period;
	private Integer type;
	private Date expireTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getFaceValue() {
		return faceValue;
	}

	public void setFaceValue(BigDecimal faceValue) {
		this.faceValue = faceValue;
	}

	public Integer getPeriod() {
		return period;
	}

	public void setPeriod(Integer period) {
		this.period = period;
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
