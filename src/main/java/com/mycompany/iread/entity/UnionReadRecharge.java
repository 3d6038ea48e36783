/*
 * One recharge entry for a user, identified by username and mobile number and carrying its own
 * order amount; Pay holds a list of these entries.
 */
package com.mycompany.iread.entity;

import java.math.BigDecimal;

public class UnionReadRecharge {
	private String username;
	private String mobile;
	/**
	 * Exact decimal amount; compare with compareTo when the scales may differ.
	 */
	private BigDecimal orderPrice;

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

	public BigDecimal getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(BigDecimal orderPrice) {
		this.orderPrice = orderPrice;
	}
}
