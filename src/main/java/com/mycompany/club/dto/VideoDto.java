/*
 * Carries two parties' ids, names and icons (a customer user and a user), plus an app id, an app
 * secret and a token. The fields are plain, with no validation.
 */
package com.mycompany.club.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class VideoDto {

	private Long customerUserId;
	private String customerUserName;
	private String customerUserIcon;
	private Long userId;
	private String userName;
	private String userIcon;
	/**
	 * The app id has no ignore marker, so it is written out with the rest of the object, unlike
	 * the secret below.
	 */
	private String appId;
	/**
	 * Jackson treats the whole appSecret property as ignored, getter and setter included. The
	 * value can be set and read in Java code, but it is not written to JSON output or filled from
	 * JSON input.
	 */
	@JsonIgnore
	private String appSecret;
	private String token;

	public Long getCustomerUserId() {
		return customerUserId;
	}

	public void setCustomerUserId(Long customerUserId) {
		this.customerUserId = customerUserId;
	}

	public String getCustomerUserName() {
		return customerUserName;
	}

	public void setCustomerUserName(String customerUserName) {
		this.customerUserName = customerUserName;
	}

	public String getCustomerUserIcon() {
		return customerUserIcon;
	}

	public void setCustomerUserIcon(String customerUserIcon) {
		this.customerUserIcon = customerUserIcon;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
