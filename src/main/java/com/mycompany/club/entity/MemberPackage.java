/*
 * A purchasable member package with id, name, price and image. Price is a BigDecimal, so 99.00 and
 * 99 differ in scale and are unequal under equals, but compare as equal with compareTo.
 */
package com.mycompany.club.entity;

import java.math.BigDecimal;

public class MemberPackage {
	private Long id;
	private String name;
	private BigDecimal price;
	private String image;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
