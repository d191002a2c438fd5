package com.valvalio.ech.woxin.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.utils.FileCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Session keep-alive: within 20 minutes of the last login nothing is sent, between 20 and 25 minutes an
 * /ssoActivate renews the login time, after 25 minutes the cached password logs in again; and auto-login at
 * start always answers the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginManagerTest {

	static final long MINUTE = 60 * 1000L;
	static final String MOBILE = "13800000001";

	private HttpServer server;
	/** The dispatcher methods the app sent, in order. */
	private final List<String> methods = Collections.synchronizedList(new ArrayList<String>());
	private volatile String reply = "{}";
	private final List<Integer> codes = new ArrayList<Integer>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			codes.add(msg.what);
		}
	};
	private SsoLoginManager manager;

	@Before
	public void setUp() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					methods.add(method(read(ex.getRequestBody())));
				} catch (Exception e) {
					methods.add("?" + e);
				}
				byte[] out = reply.getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
				ex.sendResponseHeaders(200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		manager = new SsoLoginManager(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
		MainApplication.userInfo = null;
	}

	public static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** The dynamicParameter.method of the one request in the posted form (jsonParam is Base64 of GBK JSON). */
	public static String method(byte[] body) throws Exception {
		if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
			body = read(new GZIPInputStream(new ByteArrayInputStream(body)));
		}
		for (String pair : new String(body, "ISO-8859-1").split("&")) {
			if (pair.startsWith("jsonParam=")) {
				byte[] raw = Base64.getMimeDecoder().decode(pair.substring(10).replaceAll("\\s", ""));
				return new JSONArray(new String(raw, Charset.forName("GBK"))).getJSONObject(0)
						.getJSONObject("dynamicParameter").getString("method");
			}
		}
		return null;
	}

	private void loggedInSince(long millisAgo, String secretPwd) {
		UserInfo user = new UserInfo();
		user.setMobile(MOBILE);
		MainApplication.userInfo = user;
		FileCache.getDefault(RuntimeEnvironment.getApplication()).put("loginMobile", MOBILE);
		if (secretPwd != null) {
			FileCache.getDefault(RuntimeEnvironment.getApplication()).put(MOBILE + "_secretPwd", secretPwd);
		} else {
			FileCache.getDefault(RuntimeEnvironment.getApplication()).remove(MOBILE + "_secretPwd");
		}
		manager.setLoginTime(System.currentTimeMillis() - millisAgo);
	}

	/** Runs the main looper until cond holds or 5 s pass (in 50 ms steps). */
	private void await(int requests, boolean needCode) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (methods.size() >= requests && (!needCode || !codes.isEmpty())) {
				return;
			}
			Thread.sleep(50);
		}
	}

	@Test
	public void recentLoginSendsNothing() throws Exception {
		loggedInSince(10 * MINUTE, "secret");
		long before = manager.getLoginTime();
		manager.checkLogin(handler);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(methods.isEmpty());
		assertTrue(codes.isEmpty());
		assertEquals(before, manager.getLoginTime());
	}

	@Test
	public void between20And25MinutesTheSessionIsRenewed() throws Exception {
		reply = "{\"ssoActivate\":{\"resultCode\":\"1\",\"errorCode\":\"\"}}";
		loggedInSince(22 * MINUTE, "secret");
		long sent = System.currentTimeMillis();
		manager.checkLogin(handler);
		await(1, false);
		for (int i = 0; i < 20 && manager.getLoginTime() < sent; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Collections.singletonList("ssoActivate"), methods);
		assertTrue(manager.getLoginTime() >= sent);
	}

	@Test
	public void after25MinutesTheCachedPasswordLogsInAgain() throws Exception {
		reply = "{\"pwdLogin_node\":{\"resultCode\":\"1\",\"errorCode\":\"\",\"resultObj\":{\"name\":\"Zhang\",\"bal\":\"58.60\"}}}";
		loggedInSince(40 * MINUTE, "c2VjcmV0");
		MainApplication.userInfo.setClientLoginState(0);
		manager.checkLogin(handler);
		await(1, true);
		assertEquals(Collections.singletonList("ln"), methods);
		assertEquals(Collections.singletonList(1109), codes);
		UserInfo user = MainApplication.userInfo;
		assertNotNull(user);
		assertEquals(MOBILE, user.getMobile());
		assertEquals(1, user.getClientLoginState());
	}

	@Test
	public void rejectedReloginTellsTheCaller() throws Exception {
		reply = "{\"pwdLogin_node\":{\"resultCode\":\"0\",\"errorCode\":\"1001\",\"errorMessage\":\"wrong\"}}";
		loggedInSince(40 * MINUTE, "c2VjcmV0");
		manager.checkLogin(handler);
		await(1, true);
		assertEquals(Collections.singletonList(4436), codes);
	}

	@Test
	public void autoLoginWithoutSavedMobileGoesOn() throws Exception {
		FileCache.getDefault(RuntimeEnvironment.getApplication()).remove("loginMobile");
		manager.autoLogin(handler);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.singletonList(8872), codes);
		assertTrue(methods.isEmpty());
	}

	@Test
	public void autoLoginWithoutSavedPasswordGoesOn() throws Exception {
		loggedInSince(0, null);
		MainApplication.userInfo = null;
		manager.autoLogin(handler);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.singletonList(8872), codes);
		assertTrue(methods.isEmpty());
	}
}
