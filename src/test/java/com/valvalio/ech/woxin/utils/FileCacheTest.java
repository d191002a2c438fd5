package com.valvalio.ech.woxin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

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
		// a value with line breaks reads back unchanged
		c.put("address", "No. 1 Main Road\nRoom 302\n");
		assertEquals("No. 1 Main Road\nRoom 302\n", c.getAsString("address"));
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

	@Test
	public void aRemovedValueFreesItsRoom() throws Exception {
		// 16 bytes hold one 11-digit mobile; removing it must make room for the next one, and
		// writing it again takes only its own room
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "t" + System.nanoTime());
		final FileCache c = FileCache.getInstance(dir, 16, 100);
		// wait for the cache's start-up scan of its folder, which runs on a thread of its own
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t)) t.join(1000);
		}
		// run on a daemon thread with a time limit, so a put that never returns fails the test
		FutureTask<String> task = new FutureTask<String>(() -> {
			c.put("loginMobile", "13800000000");
			c.remove("loginMobile");
			c.put("remLoginMobile", "13900000000");
			c.put("remLoginMobile", "13900000000");
			return c.getAsString("remLoginMobile");
		});
		Thread worker = new Thread(task);
		worker.setDaemon(true);
		worker.start();
		assertEquals("13900000000", task.get(10, TimeUnit.SECONDS));
	}
}
