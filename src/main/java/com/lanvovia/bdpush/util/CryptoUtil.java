package com.lanvovia.bdpush.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Push payload codec: the payload is gzip-compressed (read back by {@link #decode}) and
 * AES-GCM-encrypted with a key made from the SHA-256 of the key text, its random 12-byte IV ahead of the
 * sealed bytes ({@link #encrypt}/{@link #decrypt}); a changed byte fails the tag.
 * Each method returns null when the data cannot be processed.
 */
public class CryptoUtil {
	private static final String CIPHER = "AES/GCM/NoPadding";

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
			byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance(CIPHER);
			if (mode == Cipher.DECRYPT_MODE) {
				cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(128, data, 0, 12));
				return cipher.doFinal(data, 12, data.length - 12);
			}
			byte[] iv = new byte[12];
			new SecureRandom().nextBytes(iv);
			cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(128, iv));
			byte[] out = cipher.doFinal(data);
			byte[] sealed = Arrays.copyOf(iv, 12 + out.length);
			System.arraycopy(out, 0, sealed, 12, out.length);
			return sealed;
		} catch (Exception e) {
			return null;
		}
	}
}
