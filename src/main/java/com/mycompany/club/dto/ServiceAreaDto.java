/*
 * Holds a location record: id, name, address, phone and a latitude/longitude pair, all boxed types
 * that stay null until set.
 */
package com.mycompany.club.dto;

public class ServiceAreaDto {
	private Long id;
	private String name;
	private String address;
	private String phone;
	/**
	 * Latitude and longitude are Double objects with no range check, so callers must handle null
	 * before using them in arithmetic.
	 */
	private Double latitude;
	private Double longitude;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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
