/*
 * Extends the club record with contact and location fields, a welfare flag and a score. The phone,
 * address and coordinates match UnionClubDetail's fields, so one object can carry a club plus its
 * detail.
 */
package com.mycompany.club.dto;

import com.mycompany.club.entity.UnionClub;

public class UnionClubDto extends UnionClub {
	private String supportPhone;
	private String address;
	private Double latitude;
	private Double longitude;
	/**
	 * A boxed Boolean has three states: true, false, or null when never set. Unboxing a null
	 * throws.
	 */
	private Boolean addWelfare;
	private Integer score;

	public String getSupportPhone() {
		return supportPhone;
	}

	public void setSupportPhone(String supportPhone) {
		this.supportPhone = supportPhone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Boolean getAddWelfare() {
		return addWelfare;
	}

	public void setAddWelfare(Boolean addWelfare) {
		this.addWelfare = addWelfare;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}
}
