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
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.ui.activity.ServerRule;
import com.valvalio.ech.woxin.utils.FileCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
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

	@Rule
	public ServerRule server = new ServerRule(null);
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
		server.proxy(new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					methods.add(ServerRule.method(ServerRule.read(ex.getRequestBody())));
				} catch (Exception e) {
					methods.add("?" + e);
				}
				ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
				ServerRule.reply(ex, 200, reply.getBytes("UTF-8"));
			}
		});
		manager = new SsoLoginManager(RuntimeEnvironment.getApplication());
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
