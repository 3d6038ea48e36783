/*
 * Names of the cookies that hold the partner id and the username.
 */
package com.mycompany.iread.app.webapp;

public class CookieManager {

	public static final String PARTNERID = "partnerId";
	public static final String USERNAME = "username";
}
