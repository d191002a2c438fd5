package com.valvalio.ech.woxin.utils;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password encryption (AES/ECB/PKCS5Padding). The key texts that callers pass ("KEY_HERE",
 * "YOUR_KEY") are placeholders only: every site uses the one key of the setting
 * {@link #KEY_PROPERTY} (a JVM system property), so what one site encrypts another decrypts.
 * The AES key is the MD5 of that setting's text.
 */
public class CipherUtils {
	public static final String KEY_PROPERTY = "ech.cipher.key";
	private static final String DEFAULT_KEY = "ech-dev-cipher-key";
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private static SecretKeySpec key() throws GeneralSecurityException {
		String text = System.getProperty(KEY_PROPERTY, DEFAULT_KEY);
		byte[] raw = MessageDigest.getInstance("MD5").digest(text.getBytes());
		return new SecretKeySpec(raw, "AES");
	}

	private static byte[] run(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, key());
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static byte[] encrypt(String keyName, byte[] data) {
		return run(Cipher.ENCRYPT_MODE, data);
	}

	/** Throws IllegalArgumentException when data was not encrypted under the setting's key. */
	public static byte[] decrypt(String keyName, byte[] data) {
		return run(Cipher.DECRYPT_MODE, data);
	}
}
