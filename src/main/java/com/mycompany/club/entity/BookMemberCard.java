/*
 * Row shape for the book_member_card table as read by BookMemberCardService: user id, username,
 * mobile and amount. Columns the service writes, such as payer_phone and create_time, have no
 * field here.
 */
package com.mycompany.club.entity;

import java.math.BigDecimal;

public class BookMemberCard {
	private Long userId;
	private String username;
	private String mobile;
	private BigDecimal amount;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
}
