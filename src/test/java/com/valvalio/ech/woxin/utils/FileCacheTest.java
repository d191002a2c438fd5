package com.valvalio.ech.woxin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The string cache that keeps the login mobile and saved password: values read back, a value
 * with a lapsed time header is gone (and its file removed), one still in time is served without
 * its header, and remove forgets a key.
 */
@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

	private static FileCache cache() {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "t" + System.nanoTime());
		return FileCache.getInstance(dir, 1000000, 100);
	}

	@Test
	public void valuesReadBackUntilRemoved() {
		FileCache c = cache();
		c.put("13800000000_secretPwd", "c2VjcmV0");
		assertEquals("c2VjcmV0", c.getAsString("13800000000_secretPwd"));
		c.remove("13800000000_secretPwd");
		assertNull(c.getAsString("13800000000_secretPwd"));
	}

	@Test
	public void timedValuesExpire() {
		FileCache c = cache();
		long tenMinutesAgo = System.currentTimeMillis() - 600000L;
		c.put("old", tenMinutesAgo + "-60 stale");
		c.put("new", System.currentTimeMillis() + "-60 fresh");
		assertNull(c.getAsString("old"));
		assertNull(c.getAsString("old"));
		assertEquals("fresh", c.getAsString("new"));
	}
}
