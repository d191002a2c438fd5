package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.cookie.CookieStore;
import com.valvalio.ech.woxin.utils.FileCache;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import appserver.AppServer;

/**
 * The server stand-in with the store of stubs/server/data on loopback as the app's proxy, a user
 * whose login session it knows, and shakes delivered through the sensor manager.
 */
public final class SessionServer {

	public static final String MOBILE = "13800000001";
	static final String DISPATCHER = "http://api.mobile-service.example/appsrv/actionDispatcher.do";

	public final AppServer server;

	public SessionServer() throws Exception {
		CookieStore.getInstance().clear();
		MainApplication.enabled = true;
		// the phone's accelerometer, which the shake screens listen to
		shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		server = new AppServer(0, new File("stubs/server/data")).start();
		server.useAsProxy();
	}

	private Object api() throws Exception {
		Field f = AppServer.class.getDeclaredField("api");
		f.setAccessible(true);
		return f.get(server);
	}

	private Object apiField(String name) throws Exception {
		Object api = api();
		Field f = api.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(api);
	}

	/** The user logged in a moment ago: the app holds the user and the server's session cookie. */
	@SuppressWarnings("unchecked")
	public SessionServer login() throws Exception {
		UserInfo user = new UserInfo();
		user.setMobile(MOBILE);
		user.setStarLevel("3");
		user.setClientLoginState(1);
		MainApplication.userInfo = user;
		Context app = RuntimeEnvironment.getApplication();
		FileCache.getDefault(app).put("loginMobile", MOBILE);
		app.getSharedPreferences("sso_login_info", 0).edit().putLong("sso_login_time", System.currentTimeMillis()).commit();
		((Map<String, String>) apiField("sessions")).put("shaketest", MOBILE);
		CookieStore.getInstance().saveCookie(DISPATCHER, "JSESSIONID=shaketest; Path=/");
		return this;
	}

	/** The "uri method" keys that the server answers with an error while listed. */
	@SuppressWarnings("unchecked")
	public Set<String> failing() throws Exception {
		return (Set<String>) apiField("failing");
	}

	/** The server's store, as the requests so far changed it. */
	public JSONObject store() throws Exception {
		return (JSONObject) apiField("store");
	}

	/** The server's record of the user. */
	public JSONObject user() throws Exception {
		return store().getJSONObject("users").getJSONObject(MOBILE);
	}

	public void stop() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		MainApplication.userInfo = null;
		FileCache.getDefault(RuntimeEnvironment.getApplication()).remove("loginMobile");
		CookieStore.getInstance().clear();
		MainApplication.enabled = true;
	}

	public interface Condition {
		boolean met() throws Exception;
	}

	/** Runs the main looper, letting the network threads work, until the condition holds (at most 5 s). */
	public static boolean await(Condition c) throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (c.met()) {
				return true;
			}
			Thread.sleep(20);
		}
		return c.met();
	}

	private static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * One shake as the accelerometer reports it: a sample at rest, then 600 ms later one moved by 25
	 * on x (far over the listener's threshold), sent to the listeners registered with the sensor manager.
	 */
	public static void shake() throws InterruptedException {
		SensorManager sm = sensorManager();
		Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
				.setTimestamp(System.nanoTime()).setValues(new float[] { 0f, 0f, 0f }).build());
		Thread.sleep(600);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
				.setTimestamp(System.nanoTime()).setValues(new float[] { 25f, 0f, 0f }).build());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
