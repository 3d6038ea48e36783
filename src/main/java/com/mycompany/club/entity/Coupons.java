/*
 * Defines a club's coupon: id, owning club id, name, face value and image. Face value is a
 * BigDecimal, so amounts keep exact decimal digits; for example, 9.90 stays 9.90 rather than a
 * binary approximation.
 */
package com.mycompany.club.entity;

import java.math.BigDecimal;

public class Coupons {
	private Long id;
	private Long clubId;
	private String name;
	private BigDecimal faceValue;
	private String image;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getClubId() {
		return clubId;
	}

	public void setClubId(Long clubId) {
		this.clubId = clubId;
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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
