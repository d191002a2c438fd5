package com.service.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushCodecTest {

	@Test
	public void desRoundTripKeepsChineseText() throws Exception {
		String text = "{\"head\":{\"platform\":\"android\"},\"msg\":\"流量提醒\"}";
		String cipher = DesUtil.encrypt(text, "CHANGEME", "UTF-8");
		assertFalse(cipher.contains("platform"));
		assertEquals(text, DesUtil.decrypt(cipher, "CHANGEME", "UTF-8"));
	}

	@Test
	public void desWithAnotherKeyDoesNotGiveTheText() {
		try {
			String cipher = DesUtil.encrypt("hello push", "CHANGEME", "UTF-8");
			String plain = DesUtil.decrypt(cipher, "OTHERKEY", "UTF-8");
			assertFalse("hello push".equals(plain));
		} catch (Exception expected) {
			// bad padding is the usual outcome
		}
	}

	@Test
	public void desRejectsKeyShorterThanEightBytes() {
		try {
			DesUtil.encrypt("x", "short", "UTF-8");
			fail("a DES key needs 8 bytes");
		} catch (Exception expected) {
		}
	}

	@Test
	public void byteCodecIsGzipRoundTrip() {
		String text = "abc 中文 abc abc abc abc abc abc abc abc abc";
		byte[] packed = ByteCodec.encode(text, "UTF-8");
		assertEquals(0x1f, packed[0] & 0xff);
		assertEquals(0x8b, packed[1] & 0xff);
		assertEquals(text, ByteCodec.decode(packed, "UTF-8"));
	}

	@Test
	public void byteCodecGivesNullForMissingOrBrokenData() {
		assertNull(ByteCodec.encode(null, "UTF-8"));
		assertNull(ByteCodec.decode(null, "UTF-8"));
		assertNull(ByteCodec.decode(new byte[] {1, 2, 3}, "UTF-8"));
	}
}
