package com.lanvovia.bdpush.util;

import java.security.MessageDigest;

/**
 * Signature of push requests: lower-case hex MD5 of the UTF-8 text.
 */
public class SignUtil {

	public static String sign(String content) {
		if (content == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				sb.append(Integer.toHexString((digest[i] >> 4) & 0xF)).append(Integer.toHexString(digest[i] & 0xF));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
