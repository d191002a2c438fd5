package com.valvalio.ech.woxin.wxapi.util;

import com.valvalio.ech.woxin.utils.HashUtils;

/**
 * MD5 of WeChat pay: the signature of the sorted key=value text (callers upper-case it) and the
 * nonce made from random bytes. Lower-case hex, 32 digits.
 */
public class WxSigner {

	public static String digest(byte[] data) {
		return HashUtils.md5(data);
	}
}
