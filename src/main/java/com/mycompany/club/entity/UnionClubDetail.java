/*
 * Extra facts for one club, keyed by clubId: support phone, address and a latitude/longitude pair.
 * UnionClubDto holds the same four fields under the same names, so copying a detail into a club
 * DTO is a field-by-field match.
 */
package com.mycompany.club.entity;

public class UnionClubDetail {
	private Long clubId;
	private String supportPhone;
	private String address;
	private Double latitude;
	private Double longitude;

	public Long getClubId() {
		return clubId;
	}

	public void setClubId(Long clubId) {
		this.clubId = clubId;
	}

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
}
