/*
 * Makes strings of random decimal digits from one shared SecureRandom.
 */
package com.mycompany.iread.app.util;

import java.security.SecureRandom;

public class RandomUtil {

	private static final SecureRandom random = new SecureRandom();

	public static String createRandomNumber(int length) {
		StringBuilder number = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// Each appended digit is 0 to 9, so leading zeros are kept. Length 6 can give 048213,
			// and length 0 gives an empty string.
			number.append(random.nextInt(10));
		}
		return number.toString();
	}
}
