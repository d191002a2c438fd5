package com.valvalio.ech.woxin.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.utils.FileCache;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/**
 * Shared steps of the M-Z screen tests: a logged-in user, the server stand-in on loopback with a store
 * written by the test, and waiting for the app's replies on the main looper.
 */
final class MzScreens {

	static final String MOBILE = "13800000001";

	private MzScreens() {
	}

	/**
	 * A user who logged in a moment ago: the login mobile is cached and the SSO login time is now, so
	 * the base screens send no session check that would log the test user out.
	 */
	static void login() {
		UserInfo user = new UserInfo();
		user.setMobile(MOBILE);
		user.setStarLevel("3");
		MainApplication.userInfo = user;
		Context app = RuntimeEnvironment.getApplication();
		FileCache.getDefault(app).put("loginMobile", MOBILE);
		app.getSharedPreferences("sso_login_info", 0).edit().putLong("sso_login_time", System.currentTimeMillis())
				.commit();
	}

	static void logout() {
		MainApplication.userInfo = null;
		FileCache.getDefault(RuntimeEnvironment.getApplication()).remove("loginMobile");
	}

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/**
	 * Starts the server stand-in with this store (users, public parts and the reads table) as the
	 * JVM's proxy, so the app's requests reach it unchanged.
	 */
	static AppServer server(String storeJson) throws Exception {
		File dir = Files.createTempDirectory("mz-store").toFile();
		Files.write(new File(dir, "store.json").toPath(), storeJson.getBytes("UTF-8"));
		AppServer server = new AppServer(0, dir).start();
		server.useAsProxy();
		return server;
	}

	static void stop(AppServer server) {
		if (server != null) {
			server.stop();
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** A store whose "public" part answers the given request key without a session. */
	static String publicRead(String key, String part, String valueJson) {
		return "{\"users\":{},\"public\":{\"" + part + "\":" + valueJson + "},\"reads\":{\"" + key + "\":\""
				+ part + "\"}}";
	}

	interface Condition {
		boolean met();
	}

	/** Runs the main looper (and lets the network threads work) until the condition holds, up to 5 s. */
	static boolean await(Condition c) throws InterruptedException {
		// Counted in real sleeps: the test clock may be Robolectric's, which idle() does not move.
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (c.met()) {
				return true;
			}
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return c.met();
	}

	/** A field of the object, also a package-private one in another package (the server stand-in's). */
	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The store of a running server stand-in, as changed by the requests so far. */
	static org.json.JSONObject store(AppServer server) throws Exception {
		return (org.json.JSONObject) field(field(server, "api"), "store");
	}

	/** The last SMS code the server stand-in sent to this number, or null. */
	@SuppressWarnings("unchecked")
	static String smsCode(AppServer server, String mobile) throws Exception {
		return ((java.util.Map<String, String>) field(field(server, "api"), "smsCodes")).get(mobile);
	}

	static final String USER_STORE = "{\"users\":{\"" + MOBILE + "\":{\"password\":\"123456\",\"profile\":{}}},"
			+ "\"public\":{},\"reads\":{}}";

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Whether the loading overlay shows its error panel. */
	static boolean showsError(View loadingLayout) {
		return loadingLayout.getVisibility() == View.VISIBLE
				&& loadingLayout.findViewById(R.id.rl_error_layout).getVisibility() == View.VISIBLE;
	}
}
