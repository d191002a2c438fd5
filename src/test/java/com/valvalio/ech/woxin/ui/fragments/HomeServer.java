package com.valvalio.ech.woxin.ui.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.db.DaoProvider;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.cookie.CookieStore;
import com.valvalio.ech.woxin.setup.DatabaseInitializer;
import com.valvalio.ech.woxin.utils.AppPrefs;
import com.valvalio.ech.woxin.utils.FileCache;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/**
 * The home host's surroundings for the tab tests: the bundled menu DB installed as on first start,
 * the server stand-in on loopback (as the app's proxy) with the store of stubs/server/data, and a
 * user whose login session the server knows.
 */
final class HomeServer {

	static final String MOBILE = "13800000001";
	static final String DISPATCHER = "http://api.mobile-service.example/appsrv/actionDispatcher.do";

	final AppServer server;
	final JSONObject store;

	private HomeServer(AppServer server, JSONObject store) {
		this.server = server;
		this.store = store;
	}

	/** Installs the bundled ecmcc.db, starts the server stand-in and opens the home on its first tab. */
	static HomeServer start() throws Exception {
		for (String name : new String[] { "cachedDao", "cachedSession" }) {
			Field f = DaoProvider.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		AppConfig.databasesDir = RuntimeEnvironment.getApplication().getDatabasePath("ecmcc.db").getParent() + "/";
		DatabaseInitializer.copyDatabase();
		AppPrefs.getInstance().setCurrentMenuTab("TAB_MAIN");
		RuntimeEnvironment.getApplication().getSharedPreferences("is_first", 0).edit().putBoolean("first_in_home", false).commit();
		CookieStore.getInstance().clear();

		JSONObject store = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data/store.json").toPath()), "UTF-8"));
		AppServer server = new AppServer(0, new File("stubs/server/data")).start();
		server.useAsProxy();
		return new HomeServer(server, store);
	}

	/** A user who logged in a moment ago: the app holds the user and the server's session cookie. */
	@SuppressWarnings("unchecked")
	void login() throws Exception {
		UserInfo user = new UserInfo();
		user.setMobile(MOBILE);
		user.setStarLevel("3");
		MainApplication.userInfo = user;
		Context app = RuntimeEnvironment.getApplication();
		FileCache.getDefault(app).put("loginMobile", MOBILE);
		app.getSharedPreferences("sso_login_info", 0).edit().putLong("sso_login_time", System.currentTimeMillis()).commit();
		Field apiField = AppServer.class.getDeclaredField("api");
		apiField.setAccessible(true);
		Object api = apiField.get(server);
		Field sessions = api.getClass().getDeclaredField("sessions");
		sessions.setAccessible(true);
		((Map<String, String>) sessions.get(api)).put("hometabs", MOBILE);
		CookieStore.getInstance().saveCookie(DISPATCHER, "JSESSIONID=hometabs; Path=/");
	}

	JSONObject user() throws Exception {
		return store.getJSONObject("users").getJSONObject(MOBILE);
	}

	JSONObject pub(String part) throws Exception {
		return store.getJSONObject("public").getJSONObject(part);
	}

	void stop() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		MainApplication.userInfo = null;
		FileCache.getDefault(RuntimeEnvironment.getApplication()).remove("loginMobile");
		CookieStore.getInstance().clear();
	}

	interface Condition {
		boolean met() throws Exception;
	}

	/** Runs the main looper, letting the network threads work, until the condition holds (at most 5 s). */
	static boolean await(Condition c) throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (c.met()) {
				return true;
			}
			Thread.sleep(20);
		}
		return c.met();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts of the visible text views under the view, in order. */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
