/*
 * A package a merchant can hold, with id, name and an exact BigDecimal price. Merchant refers to
 * it through packageId.
 */
package com.mycompany.club.entity;

import java.math.BigDecimal;

public class MerchantPackage {

	private Long id;
	private String name;
	private BigDecimal price;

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

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

}
