// Stand-in for the appleframework library's settings reader (not served by any registry): reads system.properties.
package com.appleframework.config.core;

import com.mycompany.iread.app.SystemConfig;

public class PropertyConfigurer {

	public static String getString(String key, String defaultValue) {
		return SystemConfig.getProperty(key, defaultValue);
	}
}
