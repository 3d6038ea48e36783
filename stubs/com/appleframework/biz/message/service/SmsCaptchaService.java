// Stand-in for the SMS sign-in service (an outside server): no SMS is sent; a captcha is valid when it
// equals the setting sms.captcha, whatever code was sent.
package com.appleframework.biz.message.service;

import com.appleframework.config.core.PropertyConfigurer;
import com.appleframework.exception.AppleException;

public class SmsCaptchaService {

	public void sendCaptcha(String mobile, String captcha) {
	}

	public void validateCaptcha(String app, String type, String mobile, String captcha) {
		if (captcha == null || !captcha.equals(PropertyConfigurer.getString("sms.captcha", null))) {
			throw new AppleException("captcha.invalid", "验证码错误");
		}
	}
}
