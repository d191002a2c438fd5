package com.lanvovia.bdpush.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Push payload codec: the payload is gzip-compressed (read back by {@link #decode}) and
 * AES-encrypted with a key made from the MD5 of the key text ({@link #encrypt}/{@link #decrypt}).
 * Each method returns null when the data cannot be processed.
 */
public class CryptoUtil {
	private static final String CIPHER = "AES/ECB/PKCS5Padding";

	public static byte[] decode(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	public static byte[] decrypt(String key, byte[] data) {
		return crypt(Cipher.DECRYPT_MODE, key, data);
	}

	public static byte[] encrypt(String key, byte[] data) {
		return crypt(Cipher.ENCRYPT_MODE, key, data);
	}

	private static byte[] crypt(int mode, String key, byte[] data) {
		if (key == null || data == null) {
			return null;
		}
		try {
			byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}
}
