package com.valvalio.ech.woxin.ui.activity.alipay.util;

import com.valvalio.ech.woxin.utils.Base64Codec;

/**
 * Opens a value that the server or a payment page passes encoded (Base64 of UTF-8 text): the pid,
 * keys, app id and merchant id of an order.
 */
public class FieldCodec {

	/**
	 * The decoded text, or the value itself when it is empty, not Base64, or decodes to anything but
	 * printable ASCII (a key already in the clear).
	 */
	public static String decode(String value) {
		if (value == null || value.length() == 0) {
			return value;
		}
		try {
			byte[] raw = Base64Codec.decode(value);
			if (raw != null && raw.length > 0) {
				for (byte b : raw) {
					if (b < 0x20 || b > 0x7e) {
						return value;
					}
				}
				return new String(raw, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
