/*
 * Builds a request signature: non-empty parameters sorted by key are joined as query text,
 * paySecret is appended, and the MD5 digest is returned as uppercase hex.
 */
package com.mycompany.iread.app.webapp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

public class MerchantApiUtil {

	public static String getSign(Map<String, ?> paramMap, String paySecret) {
		StringBuilder text = new StringBuilder();
		// TreeMap sorts keys in natural string order, so the same map always gives the same text;
		// e.g. {b=2, a=1, c=""} with secret s becomes "a=1&b=2&paySecret=s".
		for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(paramMap).entrySet()) {
			if (entry.getValue() != null && StringUtils.isNotEmpty(entry.getValue().toString())) {
				text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
		}
		text.append("paySecret=").append(paySecret);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Each byte becomes two uppercase hex digits, so the result is always 32
				// characters long.
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 is a required algorithm on every Java platform, so this branch is not expected
			// to run.
			throw new IllegalStateException(e);
		}
	}
}
