/*
 * Extends the car equipment record with a phone number and a captcha string, both plain fields
 * with no checks.
 */
package com.mycompany.club.dto;

import com.mycompany.club.entity.CarEquip;

public class CarEquipDto extends CarEquip {

	private String phone;
	private String captcha;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

}
