package com.valvalio.ech.woxin.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests as lower-case hex text.
 */
public class HashUtils {

	private static String digest(String algorithm, byte[] data) {
		try {
			byte[] bytes = MessageDigest.getInstance(algorithm).digest(data);
			StringBuilder hex = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] utf8(String text) {
		try {
			return text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** MD5 of data, 32 hex digits. */
	public static String md5(byte[] data) {
		return digest("MD5", data);
	}

	/** MD5 of the UTF-8 bytes of text, 32 hex digits (the request signature). */
	public static String md5(String text) {
		return md5(utf8(text));
	}

	/** SHA-1 of the UTF-8 bytes of text, 40 hex digits (the device id). */
	public static String hash(String text) {
		return digest("SHA-1", utf8(text));
	}
}
