/*
 * Links a user name and partner to a userId and channelId pair, the same two string fields that
 * User carries, with accessors only.
 */
package com.mycompany.iread.entity;

public class UserBaiduyun {
	private String user;
	private Long partner;
	/**
	 * Text, not the numeric User.id.
	 */
	private String userId;
	private String channelId;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Long getPartner() {
		return partner;
	}

	public void setPartner(Long partner) {
		this.partner = partner;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
}
