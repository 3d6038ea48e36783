/*
 * Response envelope that callers fill with an error flag, message, code and payload.
 */
package com.mycompany.iread.app.webapp;

public class JsonResult {

	/**
	 * Set to 0 by success() and to 1 by fail(); setError accepts any value.
	 */
	private int error;
	private String message;
	private String code;
	private Object data;

	/**
	 * Resets only the flag; message, code and data keep their earlier values.
	 */
	public void success() {
		this.error = 0;
	}

	/**
	 * Stores the message with the failure flag; a later success() leaves the message in place.
	 */
	public void fail(String message) {
		this.error = 1;
		this.message = message;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
