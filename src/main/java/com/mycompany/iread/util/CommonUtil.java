/*
 * Parses text with the given SimpleDateFormat pattern and returns null instead of throwing when it
 * does not parse.
 */
package com.mycompany.iread.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {

	public static Date stringToDateFormat(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
