/*
 * Builds a signed token for a user. The payload is appid:userId:expiry, with the expiry in epoch
 * seconds, and the signature is HMAC-SHA256 keyed with the configured secret.
 */
package com.mycompany.iread.app.util;

import com.mycompany.iread.app.SystemConfig;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class FspToken {

	/**
	 * The app id and the secret are read from SystemConfig once, when the class loads.
	 */
	public static String m_appid = SystemConfig.getProperty("fsp.appid");
	public static String m_secretkey = SystemConfig.getProperty("fsp.secretkey");

	private static final long EXPIRE_SECONDS = 24 * 60 * 60;

	public static String build(String userId) {
		// The expiry is now plus 24 hours, in seconds. Example: at 1000 seconds since the epoch it
		// is 87400.
		String payload = m_appid + ":" + userId + ":" + (System.currentTimeMillis() / 1000 + EXPIRE_SECONDS);
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(m_secretkey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			byte[] signature = mac.doFinal(payload.getBytes(StandardCharsets.UTF_8));
			// The token is Base64 of the payload, a dot, then Base64 of the signature. Both parts
			// use standard Base64 with padding.
			return Base64.getEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + "."
					+ Base64.getEncoder().encodeToString(signature);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
