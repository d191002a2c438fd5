package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.db.DaoProvider;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.cookie.CookieStore;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.setup.DatabaseInitializer;
import com.valvalio.ech.woxin.utils.AppPrefs;
import com.valvalio.ech.woxin.utils.FileCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import appserver.AppServer;

/**
 * The server stand-in on loopback for one test, as the app's HTTP proxy, around a test whose static
 * state (the user, the cached login, cookies) is reset before and after; a store user logged in, and
 * waiting for the app's replies on the main looper.
 */
public class ServerRule extends ExternalResource {

	public static final String MOBILE = "13800000001";
	public static final String DISPATCHER = "http://api.mobile-service.example/appsrv/actionDispatcher.do";
	/** A store with the user and password only. */
	public static final String USER_STORE = "{\"users\":{\"" + MOBILE + "\":{\"password\":\"123456\",\"profile\":{}}},"
			+ "\"public\":{},\"reads\":{}}";

	public AppServer server;
	private HttpServer own;
	private final boolean startFirst;
	private final String storeJson;
	private int loginState = -1;
	private boolean session;

	/** The store of stubs/server/data, started before each test. */
	public ServerRule() {
		this(true, null);
	}

	/** This store (users, public parts, reads table), started before each test; null: the test calls start. */
	public ServerRule(String storeJson) {
		this(storeJson != null, storeJson);
	}

	private ServerRule(boolean startFirst, String storeJson) {
		this.startFirst = startFirst;
		this.storeJson = storeJson;
	}

	/**
	 * Before each test the store user is logged in with this clientLoginState (1: password, 0: SMS code);
	 * with session, the server knows the login's session and the app holds its cookie.
	 */
	public ServerRule loggedIn(int state, boolean session) {
		this.loginState = state;
		this.session = session;
		return this;
	}

	@Override
	protected void before() throws Exception {
		reset();
		if (startFirst) {
			start(storeJson);
		}
		if (loginState >= 0) {
			login(loginState);
		}
		if (session) {
			session();
		}
	}

	@Override
	protected void after() {
		if (server != null) {
			server.stop();
		}
		server = null;
		if (own != null) {
			own.stop(0);
		}
		own = null;
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("sync.server.url");
		System.clearProperty("wxpay.server.url");
		reset();
	}

	/** Starts the server stand-in with this store (null: stubs/server/data) as the JVM's proxy, in place of one running. */
	public AppServer start(String storeJson) throws Exception {
		File dir = new File("stubs/server/data");
		if (storeJson != null) {
			dir = Files.createTempDirectory("store").toFile();
			Files.write(new File(dir, "store.json").toPath(), storeJson.getBytes("UTF-8"));
		}
		if (server != null) {
			server.stop();
		}
		server = new AppServer(0, dir).start();
		server.useAsProxy();
		return server;
	}

	/** The reply to this request sent through the app's HttpRequestClient, waited for: its JSON, or the failure. */
	public static Object requestJson(String request) throws Exception {
		final Object[] result = new Object[1];
		HttpRequestClient.requestJson(RuntimeEnvironment.getApplication(), request, new BaseHttpResponseHandler(null) {
			public void onSuccess(Object r) {
				result[0] = r;
			}

			public void onFailure(int statusCode, String responseString, Throwable throwable) {
				result[0] = throwable;
			}
		});
		assertTrue("no reply", await(new Condition() {
			public boolean met() {
				return result[0] != null;
			}
		}));
		return result[0];
	}

	/** A loopback HTTP server of the test's own, answering this path with the handler. */
	public static HttpServer serve(String path, HttpHandler handler) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext(path, handler);
		s.start();
		return s;
	}

	/** A server of the test's own as the JVM's proxy, for replies the test writes itself; stopped after the test. */
	public HttpServer proxy(HttpHandler handler) throws IOException {
		own = serve("/", handler);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(own.getAddress().getPort()));
		return own;
	}

	/** The stream read to its end, as a request's body. */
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

	/** Answers the request with this status and body. */
	public static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Stops the server stand-in; the proxy setting stays, so the app's requests fail as with no server. */
	public void stopServer() {
		server.stop();
		server = null;
	}

	/** No user, no cached login mobile, no cookies; shakes are heard. */
	private static final TimeZone ZONE = TimeZone.getDefault();

	/**
	 * Sets the default time zone to one whose clock reads 01:00-22:59 (inside the top-up's service hours)
	 * on a day other than a month's first, whatever the machine's time; reset() puts the machine's zone back.
	 */
	public static void ordinaryDay() {
		for (int h = -12; h <= 14; h++) {
			TimeZone zone = TimeZone.getTimeZone(String.format("GMT%+03d:00", h));
			Calendar c = Calendar.getInstance(zone);
			if (c.get(Calendar.DAY_OF_MONTH) > 1 && c.get(Calendar.HOUR_OF_DAY) >= 1 && c.get(Calendar.HOUR_OF_DAY) <= 22) {
				TimeZone.setDefault(zone);
				return;
			}
		}
	}

	/** Sets the default time zone so that the local clock reads hour:minute now; reset() puts the machine's back. */
	public static void clockAt(int hour, int minute) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		int offset = hour * 60 + minute - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE);
		offset = offset > 14 * 60 ? offset - 24 * 60 : offset < -12 * 60 ? offset + 24 * 60 : offset;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+",
				Math.abs(offset) / 60, Math.abs(offset) % 60)));
	}

	public static void reset() {
		TimeZone.setDefault(ZONE);
		MainApplication.userInfo = null;
		MainApplication.enabled = true;
		FileCache.getDefault(RuntimeEnvironment.getApplication()).remove("loginMobile");
		CookieStore.getInstance().clear();
	}

	/**
	 * The store user logged in a moment ago with this clientLoginState: the login mobile is cached and the
	 * SSO login time is now, so the base screens send no session check that would log the test user out.
	 */
	public static void login(int state) {
		UserInfo user = new UserInfo();
		user.setMobile(MOBILE);
		user.setStarLevel("3");
		user.setClientLoginState(state);
		MainApplication.userInfo = user;
		Context app = RuntimeEnvironment.getApplication();
		FileCache.getDefault(app).put("loginMobile", MOBILE);
		app.getSharedPreferences("sso_login_info", 0).edit().putLong("sso_login_time", System.currentTimeMillis())
				.commit();
	}

	/** A password login on the login screen (opened by the intent, if any), waited for until it closes with the user held. */
	public static LoginActivity passwordLogin(Intent intent, String mobile, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.et_login_phone)).setText(mobile);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		assertTrue("no login of " + mobile, await(new Condition() {
			public boolean met() {
				return login.isFinishing() && MainApplication.userInfo != null;
			}
		}));
		assertEquals(mobile, MainApplication.userInfo.getMobile());
		return login;
	}

	/** The server knows a session of the store user, and the app holds its cookie. */
	@SuppressWarnings("unchecked")
	public ServerRule session() throws Exception {
		((Map<String, String>) field(server.api, "sessions")).put("test", MOBILE);
		CookieStore.getInstance().saveCookie(DISPATCHER, "JSESSIONID=test; Path=/");
		return this;
	}

	/** A new app's DB paths: the DAO session, kept for the run, is dropped so that it opens this app's files. */
	public static void freshDb() throws Exception {
		for (String name : new String[] { "cachedDao", "cachedSession" }) {
			Field f = DaoProvider.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		AppConfig.databasesDir = RuntimeEnvironment.getApplication().getDatabasePath("ecmcc.db").getParent() + "/";
	}

	/** The bundled menu DB installed as on first start; with a tab, the home opens on it past its first-visit guide. */
	public static void bundledDb(String tab) throws Exception {
		freshDb();
		DatabaseInitializer.copyDatabase();
		if (tab != null) {
			AppPrefs.getInstance().setCurrentMenuTab(tab);
			RuntimeEnvironment.getApplication().getSharedPreferences("is_first", 0).edit()
					.putBoolean("first_in_home", false).commit();
		}
	}

	/** The server's store, as the requests so far changed it. */
	public JSONObject store() throws Exception {
		return (JSONObject) field(server.api, "store");
	}

	public JSONObject pub(String part) throws Exception {
		return store().getJSONObject("public").getJSONObject(part);
	}

	/** The server's record of the store user. */
	public JSONObject user() throws Exception {
		return user(MOBILE);
	}

	public JSONObject user(String mobile) throws Exception {
		return store().getJSONObject("users").getJSONObject(mobile);
	}

	/** The SMS code the server last sent to this number (the gateway's outbox). */
	public String smsCode(String mobile) {
		return server.api.smsCodes.get(mobile);
	}

	/** The SMS code that the server sends to this number, waited for; the test fails when none comes. */
	public String awaitSmsCode(final String mobile) throws Exception {
		assertTrue("no SMS code for " + mobile, await(new Condition() {
			public boolean met() {
				return smsCode(mobile) != null;
			}
		}));
		return smsCode(mobile);
	}

	/** The "uri method" keys that the server answers with an error while listed. */
	public Set<String> failing() {
		return server.api.failing;
	}

	/** A store whose "public" part answers the given request key without a session. */
	public static String publicRead(String key, String part, String valueJson) {
		return "{\"users\":{},\"public\":{\"" + part + "\":" + valueJson + "},\"reads\":{\"" + key + "\":\""
				+ part + "\"}}";
	}

	/** A field of the object, also a package-private one in another package (the server stand-in's). */
	public static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	public interface Condition {
		boolean met() throws Exception;
	}

	/** Runs the main looper (and lets the network threads work) until the condition holds, up to 5 s. */
	public static boolean await(Condition c) throws Exception {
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

	public static boolean await(final Callable<Boolean> c) throws Exception {
		return await(new Condition() {
			public boolean met() throws Exception {
				return c.call();
			}
		});
	}

	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** No network: the app's requests fail before they leave. */
	public static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** On Wi-Fi: the active network is a connected WIFI one. */
	public static void onWifi() {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
				0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(wifi);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts of the visible text views under the view, in order. */
	public static List<String> texts(View view) {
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

	/** Whether the loading overlay shows its error panel. */
	public static boolean showsError(View loadingLayout) {
		return loadingLayout.getVisibility() == View.VISIBLE
				&& loadingLayout.findViewById(R.id.rl_error_layout).getVisibility() == View.VISIBLE;
	}
}
