package com.lanvovia.bdpush.util;

import android.util.Base64;

/**
 * Standard Base64 (with padding) for push payloads.
 */
public class Base64Codec {

	/** Returns null when the text is not valid Base64. */
	public static byte[] decode(String text) {
		if (text == null) {
			return null;
		}
		try {
			return Base64.decode(text, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public static String encode(byte[] data) {
		return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
