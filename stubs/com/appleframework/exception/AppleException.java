// Stand-in for the appleframework library's exception (not served by any registry): a code and a message.
package com.appleframework.exception;

public class AppleException extends RuntimeException {

	private final String code;

	public AppleException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
