package com.service.pushservice;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) text encryption of the push requests; the cipher text travels as Base64.
 * The key text must have at least 8 bytes in the given charset.
 */
public class DesUtil {

	public static String encrypt(String data, String key, String charset) throws Exception {
		byte[] result = getCipher(Cipher.ENCRYPT_MODE, key, charset).doFinal(data.getBytes(charset));
		return Base64.encodeToString(result, Base64.NO_WRAP);
	}

	public static String decrypt(String data, String key, String charset) throws Exception {
		byte[] result = getCipher(Cipher.DECRYPT_MODE, key, charset).doFinal(Base64.decode(data, Base64.DEFAULT));
		return new String(result, charset);
	}

	private static Cipher getCipher(int mode, String key, String charset) throws Exception {
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(charset)));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, secretKey);
		return cipher;
	}
}
