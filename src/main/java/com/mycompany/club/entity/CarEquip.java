/*
 * Links an equipment code to a user id, with a record id and creation time. CarEquipDto extends it
 * with a phone and a captcha.
 */
package com.mycompany.club.entity;

import java.util.Date;

public class CarEquip {

	private Long id;
	/**
	 * Held as text, so any leading zeros or letters in a code are kept exactly as given.
	 */
	private String equipCode;
	private Long userId;
	private Date createTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getEquipCode() {
		return equipCode;
	}

	public void setEquipCode(String equipCode) {
		this.equipCode = equipCode;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
