package com.c.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncHttpClientStandInTest {

	private HttpServer server;
	private String base;
	private final List<String> seen = new ArrayList<String>();

	@Before
	public void setUp() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String body = read(ex.getRequestBody());
				synchronized (seen) {
					seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("reqmethod") + " " + body);
				}
				boolean fail = ex.getRequestURI().getPath().endsWith("/fail");
				byte[] out = (fail ? "server busy" : "{\"echo\":\"" + body + "\"}").getBytes("UTF-8");
				ex.sendResponseHeaders(fail ? 500 : 200, out.length);
				ex.getResponseBody().write(out);
				ex.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	@Test
	public void postDeliversJsonSuccessBetweenStartAndFinishOnMainLooper() throws Exception {
		b client = new b();
		client.a("reqmethod", "queryBill");
		Recorder r = new Recorder();
		ac handle = client.a(null, base + "/appsrv/actionDispatcher.do", new StringEntity("a=1"), "application/x-www-form-urlencoded", r);
		await(r);

		assertEquals("[start, success 200 {\"echo\":\"a=1\"}, finish]", r.events.toString());
		assertEquals("POST /appsrv/actionDispatcher.do queryBill a=1", seen.get(0));
		assertEquals(base + "/appsrv/actionDispatcher.do", r.e().toString());
		assertTrue(handle.b());
	}

	@Test
	public void errorStatusWithTextGoesToTextFailure() throws Exception {
		Recorder r = new Recorder();
		new b().a(null, base + "/fail", new StringEntity("x"), "text/plain", r);
		await(r);

		assertEquals("[start, failure 500 server busy, finish]", r.events.toString());
	}

	@Test
	public void unreachableServerFailsWithStatusZeroAndNoBody() throws Exception {
		server.stop(0);
		Recorder r = new Recorder();
		new b().a(null, base + "/gone", (ad) null, r);
		await(r);

		assertEquals("[start, failure 0 null, finish]", r.events.toString());
	}

	@Test
	public void requestsForOtherHostsGoThroughTheProxySetting() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		Recorder r = new Recorder();
		new b().a(null, "http://api.mobile-service.example/appsrv/actionDispatcher.do", new StringEntity("p"), "text/plain", r);
		await(r);

		assertEquals("[start, success 200 {\"echo\":\"p\"}, finish]", r.events.toString());
		assertTrue(seen.get(0).startsWith("POST http://api.mobile-service.example/appsrv/actionDispatcher.do"));
	}

	@Test
	public void cancelledRequestDeliversCancelAndNoResult() throws Exception {
		final CountDownLatch gate = new CountDownLatch(1);
		server.createContext("/slow", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					gate.await(3, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				ex.sendResponseHeaders(200, -1);
				ex.close();
			}
		});
		Recorder r = new Recorder();
		ac handle = new b().a(null, base + "/slow", (ad) null, r);
		assertFalse(handle.b());
		assertTrue(handle.a(true));
		assertTrue(handle.b());
		await(r);
		gate.countDown();

		assertEquals("[start, cancel, finish]", r.events.toString());
		assertFalse(handle.a(true));
	}

	private static void await(Recorder r) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!r.finished && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("finish callback delivered", r.finished);
		assertNull(r.offMain);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	static class Recorder extends q {
		final List<String> events = new ArrayList<String>();
		volatile boolean finished;
		volatile String offMain;

		private void log(String e) {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				offMain = e;
			}
			events.add(e);
		}

		@Override
		public void a_() {
			log("start");
		}

		@Override
		public void b_() {
			log("finish");
			finished = true;
		}

		@Override
		public void d() {
			log("cancel");
		}

		@Override
		public void a(int status, Header[] headers, JSONObject response) {
			log("success " + status + " " + response);
		}

		@Override
		public void a(int status, Header[] headers, String text, Throwable error) {
			log("failure " + status + " " + text);
		}

		@Override
		public void a(int status, Header[] headers, Throwable error, JSONObject response) {
			log("failure " + status + " " + response);
		}
	}
}
