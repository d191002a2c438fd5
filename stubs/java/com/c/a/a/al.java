/*
 * Stand-in for the obfuscated async HTTP client library (com.c.a.a): al is its small utility,
 * turning response bytes into text in a given charset.
 */
package com.c.a.a;

import java.io.UnsupportedEncodingException;

public class al {

	/** Decodes bytes in the given charset; null bytes, or a charset not known, give null. */
	public static String a(byte[] bytes, String charset) {
		if (bytes == null) {
			return null;
		}
		try {
			return new String(bytes, charset == null ? "UTF-8" : charset);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
