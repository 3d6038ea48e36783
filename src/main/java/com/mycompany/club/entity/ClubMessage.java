/*
 * Describes a message from one user to another: recipient id, sender id, text, status, creation
 * time and the sender's icon for display.
 */
package com.mycompany.club.entity;

import java.util.Date;

public class ClubMessage {
	private Long userId;
	private Long sendUserId;
	private String content;
	/**
	 * ClubConstant.MessageStatus defines the codes 0 (UNREAD) and 1 (READED). This field is a
	 * plain Integer, though, so it also accepts other values or null.
	 */
	private Integer status;
	private Date createTime;
	private String sendUserIcon;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(Long sendUserId) {
		this.sendUserId = sendUserId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getSendUserIcon() {
		return sendUserIcon;
	}

	public void setSendUserIcon(String sendUserIcon) {
		this.sendUserIcon = sendUserIcon;
	}
}
