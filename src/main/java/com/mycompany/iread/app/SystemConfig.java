/*
 * Loads system.properties from the classpath once, when the class initializes, and answers lookups
 * from it. load can also read other classpath resources as UTF-8.
 */
package com.mycompany.iread.app;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class SystemConfig {

	private static final Properties properties = load("system.properties");

	public static Properties load(String name) {
		Properties properties = new Properties();
		// A missing resource gives a null stream, so loading throws instead of returning empty
		// properties. Because the static field calls this method, a missing system.properties
		// stops the class from initializing.
		try (InputStream in = SystemConfig.class.getClassLoader().getResourceAsStream(name)) {
			// A UTF-8 reader is used instead of the raw stream so values can hold characters
			// outside Latin-1.
			properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return properties;
	}

	public static String getProperty(String key) {
		return properties.getProperty(key);
	}

	public static String getProperty(String key, String defaultValue) {
		// defaultValue is returned only when the key is absent.
		return properties.getProperty(key, defaultValue);
	}
}
