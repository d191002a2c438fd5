package com.valvalio.ech.woxin.net.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.c.a.a.h;
import com.valvalio.ech.woxin.db.dao.localdb.CacheEntry;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request cache: a stored reply is served while cacheTime + cacheDuration has not passed;
 * an expired one or a no-cache request is not; a stored row without times is never fresh; and
 * only a successful reply (resultCode "1") is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheResponseHandlerTest {
	private static final String OK = "{\"flowNode\":{\"resultCode\":\"1\",\"resultObj\":{\"used\":\"12\"}}}";

	static class Recorder extends h {
		String body;

		public void a(int statusCode, Header[] headers, byte[] responseBody) {
			body = new String(responseBody);
		}

		public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		}
	}

	private static CacheEntry entry(String key, Long storedAt, Long duration, String data) {
		CacheEntry e = new CacheEntry();
		e.setId(key.hashCode());
		e.setUrl("http://api.mobile-service.example/appsrv/actionDispatcher.do");
		e.setParams(key);
		e.setCacheTime(storedAt);
		e.setCacheDuration(duration);
		e.setData(data);
		return e;
	}

	private static CacheEntry request(String key) {
		CacheEntry e = new CacheEntry();
		e.setId(key.hashCode());
		e.setCacheDuration(60000L);
		return e;
	}

	@Test
	public void freshReplyIsServedFromCache() {
		String key = "fresh" + System.nanoTime();
		DaoManager.getInstance().getReqCacheDao().insertOrReplace(entry(key, System.currentTimeMillis(), 60000L, OK));
		Recorder r = new Recorder();
		assertTrue(new CacheResponseHandler(r, request(key), false).serveFromCache());
		assertEquals(OK, r.body);
	}

	@Test
	public void expiredOrNoCacheIsNotFresh() {
		String key = "old" + System.nanoTime();
		DaoManager.getInstance().getReqCacheDao().insertOrReplace(
				entry(key, System.currentTimeMillis() - 120000L, 60000L, OK));
		assertFalse(new CacheResponseHandler(new Recorder(), request(key), false).serveFromCache());

		String key2 = "nocache" + System.nanoTime();
		DaoManager.getInstance().getReqCacheDao().insertOrReplace(entry(key2, System.currentTimeMillis(), 60000L, OK));
		Recorder r = new Recorder();
		assertFalse(new CacheResponseHandler(r, request(key2), true).serveFromCache());
		assertNull(r.body);
	}

	@Test
	public void rowWithoutTimesIsNeverFresh() {
		String key = "notime" + System.nanoTime();
		DaoManager.getInstance().getReqCacheDao().insertOrReplace(entry(key, null, null, OK));
		assertFalse(new CacheResponseHandler(new Recorder(), request(key), false).serveFromCache());
	}

	@Test
	public void onlySuccessfulRepliesAreStored() throws Exception {
		String key = "store" + System.nanoTime();
		CacheResponseHandler c = new CacheResponseHandler(new Recorder(), request(key), false);
		c.a(200, null, "{\"flowNode\":{\"resultCode\":\"0\"}}".getBytes("UTF-8"));
		assertFalse(c.serveFromCache());
		c.a(200, null, OK.getBytes("UTF-8"));
		assertTrue(new CacheResponseHandler(new Recorder(), request(key), false).serveFromCache());
	}
}
