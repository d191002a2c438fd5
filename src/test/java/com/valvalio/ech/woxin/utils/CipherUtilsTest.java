package com.valvalio.ech.woxin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The saved password: what the login screen encrypts, the password field decrypts, whatever
 * placeholder key text each site passes; a different key setting cannot read it.
 */
@RunWith(RobolectricTestRunner.class)
public class CipherUtilsTest {

	@After
	public void resetKey() {
		System.clearProperty(CipherUtils.KEY_PROPERTY);
	}

	@Test
	public void passwordRoundTripsAcrossSites() throws Exception {
		byte[] secret = CipherUtils.encrypt("KEY_HERE", "135790".getBytes("UTF-8"));
		String saved = Base64Codec.encode(secret);
		assertFalse(Arrays.equals("135790".getBytes("UTF-8"), secret));
		byte[] plain = CipherUtils.decrypt("YOUR_KEY", Base64Codec.decode(saved));
		assertEquals("135790", new String(plain, "UTF-8"));
	}

	@Test
	public void anotherKeySettingCannotDecrypt() throws Exception {
		byte[] secret = CipherUtils.encrypt("KEY_HERE", "135790".getBytes("UTF-8"));
		System.setProperty(CipherUtils.KEY_PROPERTY, "some-other-key");
		try {
			byte[] plain = CipherUtils.decrypt("KEY_HERE", secret);
			assertFalse("135790".equals(new String(plain, "UTF-8")));
		} catch (IllegalArgumentException expected) {
			// bad padding: the usual outcome
		}
	}
}
