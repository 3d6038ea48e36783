/*
 * Plain holder for a user's card value, its expiry date and a numeric status, with accessors and
 * no other logic.
 */
package com.mycompany.iread.entity;

import java.util.Date;

public class CompanyCard {
	private Long userId;
	private String card;
	private Date expireDate;
	/**
	 * A boxed Integer, so an unset status is null and unboxing it throws NullPointerException.
	 */
	private Integer status;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public Date getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
