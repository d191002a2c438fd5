package com.valvalio.ech.woxin.wxapi.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of WeChat pay: the signature of the sorted key=value text (callers upper-case it) and the
 * nonce made from random bytes. Lower-case hex, 32 digits.
 */
public class WxSigner {

	public static String digest(byte[] data) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder hex = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
