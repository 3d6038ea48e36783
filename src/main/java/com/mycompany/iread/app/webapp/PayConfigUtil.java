/*
 * Looks up payment settings by key in pay.properties, which is loaded once when the class
 * initializes.
 */
package com.mycompany.iread.app.webapp;

import com.mycompany.iread.app.SystemConfig;

import java.util.Properties;

public class PayConfigUtil {

	private static final Properties properties = SystemConfig.load("pay.properties");

	/**
	 * Returns null for a key that is not present.
	 */
	public static String readConfig(String key) {
		return properties.getProperty(key);
	}
}
