package com.valvalio.ech.woxin.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import appserver.AppServer;

/**
 * Runs the app-server stand-in on loopback for one test, as the app's HTTP proxy, and lets the
 * test wait for the app's replies on the main looper.
 */
class ServerRule extends ExternalResource {

	AppServer server;

	@Override
	protected void before() throws Throwable {
		server = new AppServer(0, new File("stubs/server/data")).start();
		server.useAsProxy();
	}

	@Override
	protected void after() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Runs the main looper until the condition holds, for at most 5 s. */
	static boolean await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	private Object api() throws Exception {
		Field f = AppServer.class.getDeclaredField("api");
		f.setAccessible(true);
		return f.get(server);
	}

	/** The SMS code the server last sent to this number (the gateway's outbox). */
	@SuppressWarnings("unchecked")
	String smsCode(String mobile) throws Exception {
		Object api = api();
		return ((Map<String, String>) api.getClass().getField("smsCodes").get(api)).get(mobile);
	}

	/** The server's record of one user. */
	JSONObject user(String mobile) throws Exception {
		Object api = api();
		java.lang.reflect.Method m = api.getClass().getDeclaredMethod("user", String.class);
		m.setAccessible(true);
		return (JSONObject) m.invoke(api, mobile);
	}
}
