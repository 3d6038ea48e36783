/*
 * Carries one sender id, a list of receiver ids and a text body as plain fields; the setter stores
 * the list reference as given, without copying.
 */
package com.mycompany.club.dto;

import java.util.List;

public class MeetingDto {

	private Long sendUserId;
	private List<Long> receiveUserIds;
	private String content;

	public Long getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(Long sendUserId) {
		this.sendUserId = sendUserId;
	}

	public List<Long> getReceiveUserIds() {
		return receiveUserIds;
	}

	public void setReceiveUserIds(List<Long> receiveUserIds) {
		this.receiveUserIds = receiveUserIds;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
