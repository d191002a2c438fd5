package com.valvalio.ech.woxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalio.ech.woxin.app.AppException;
import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.services.HnmccFlowCountService;
import com.valvalio.ech.woxin.sso.SsoLoginManager;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.activity.ServerRule;
import com.valvalio.ech.woxin.utils.Base64Codec;
import com.valvalio.ech.woxin.utils.CipherUtils;
import com.valvalio.ech.woxin.utils.FileCache;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app started from the manifest's application and launcher, with the server stand-in. The first
 * run shows the guide and the enter button moves on; a later run shows the splash, installs the bundled DB and,
 * with a saved number and password, logs in through /login ln before home; without a password or with the
 * server down the start still reaches home.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
	static final String USER = "13800000001";

	private Application app;
	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// a fresh process: the static paths and the DB session of earlier tests point at their (gone) app data
		ServerRule.freshDb();
		AppConfig.externalFilesDir = app.getExternalFilesDir(null).getPath();
	}

	/** The launcher activity that the manifest names, started as a phone would. */
	private Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		assertEquals(1, found.size());
		main.setClassName(app, found.get(0).activityInfo.name);
		return Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), main)
				.setup().get();
	}

	/** Runs the main looper (and its delays) until an activity is started, for up to 5 s. */
	private Intent awaitStarted() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
			Intent started = shadowOf(app).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			Thread.sleep(100);
		}
		return null;
	}

	/** A run after the first: the guide was seen and this version's DB was installed. */
	private void seenGuide() {
		app.getSharedPreferences("is_first", Context.MODE_PRIVATE).edit().putBoolean("first_launcher", false).commit();
		app.getSharedPreferences("version_code", Context.MODE_PRIVATE).edit()
				.putInt("apk_version_code", MainApplication.getInstance().getVersionCode()).commit();
	}

	/** The number and password as LoginHandler keeps them after a login with "remember me". */
	private void savedLogin(String mobile, String password) throws Exception {
		FileCache.getDefault(app).put("loginMobile", mobile);
		if (password != null) {
			FileCache.getDefault(app).put(mobile + "_secretPwd",
					Base64Codec.encode(CipherUtils.encrypt("KEY_HERE", password.getBytes("UTF-8"))));
		}
	}

	@Test
	public void applicationStartsWholeAndLaterRunGoesFromSplashToHome() throws Exception {
		MainApplication main = (MainApplication) app;
		assertTrue(ImageLoader.getInstance().isInited());
		assertNotNull(main.getAppHelper());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppException);
		assertTrue(main.locationClient.isStarted());
		Intent service = shadowOf(app).getNextStartedService();
		assertNotNull(service);
		assertEquals(HnmccFlowCountService.class.getName(), service.getComponent().getClassName());

		seenGuide();
		new File(AppConfig.databasesDir + "ecmcc.db").delete();
		Activity loading = launch();
		assertEquals(View.VISIBLE, loading.findViewById(R.id.loading_splash).getVisibility());
		assertEquals(View.GONE, loading.findViewById(R.id.loading_progress).getVisibility());

		Intent home = awaitStarted();
		assertNotNull("home not started", home);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(loading.isFinishing());
		assertTrue("bundled DB not installed", new File(AppConfig.databasesDir + "ecmcc.db").length() > 0);
		assertNull(MainApplication.userInfo);
	}

	/** With a saved login the start logs in, and home shows its tab (with the user) and the bottom menu. */
	@Test
	public void homeShowsTheUserInTheHomeTabAndTheBottomMenu() throws Exception {
		seenGuide();
		savedLogin(USER, "123456");
		launch();
		Intent intent = awaitStarted();
		assertNotNull("home not started", intent);
		Activity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		}
		View menu = home.findViewById(R.id.bottom_band_layout);
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertTrue(ServerRule.texts(menu).toString(), ServerRule.texts(menu).size() >= 4);
		View tab = home.findViewById(R.id.home_band_layout);
		assertEquals(View.VISIBLE, tab.getVisibility());
		assertTrue(ServerRule.texts(tab).toString(), ServerRule.texts(tab).toString().contains(USER));
	}

	@Test
	public void firstRunShowsTheGuideAndEnterMovesOn() throws Exception {
		Activity loading = launch();
		assertEquals(View.VISIBLE, loading.findViewById(R.id.loading_progress).getVisibility());
		assertEquals(View.GONE, loading.findViewById(R.id.loading_splash).getVisibility());
		assertNull(awaitStartedQuickly());

		loading.findViewById(R.id.forth_page_devote_free_btn).performClick();
		Intent home = awaitStarted();
		assertNotNull("enter did not move on", home);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertFalse(app.getSharedPreferences("is_first", Context.MODE_PRIVATE).getBoolean("first_launcher", true));
		assertEquals(MainApplication.getInstance().getVersionCode(),
				app.getSharedPreferences("version_code", Context.MODE_PRIVATE).getInt("apk_version_code", 0));

		// the next start skips the guide
		Activity again = launch();
		assertEquals(View.GONE, again.findViewById(R.id.loading_progress).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.loading_splash).getVisibility());
	}

	@Test
	public void anUpgradeShowsTheGuideAgainAndClearsTheCache() throws Exception {
		app.getSharedPreferences("is_first", Context.MODE_PRIVATE).edit().putBoolean("first_launcher", false).commit();
		app.getSharedPreferences("version_code", Context.MODE_PRIVATE).edit()
				.putInt("apk_version_code", MainApplication.getInstance().getVersionCode() - 1).commit();
		savedLogin(USER, "123456");
		Activity loading = launch();
		assertEquals(View.VISIBLE, loading.findViewById(R.id.loading_progress).getVisibility());
		assertNull(FileCache.getDefault(app).getAsString("loginMobile"));
	}

	private Intent awaitStartedQuickly() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void savedPasswordLogsInThroughTheServerBeforeHome() throws Exception {
		seenGuide();
		savedLogin(USER, "123456");
		launch();
		Intent home = awaitStarted();
		assertNotNull("home not started", home);
		assertNotNull("not logged in", MainApplication.userInfo);
		assertEquals(USER, MainApplication.userInfo.getMobile());
		assertEquals("3", MainApplication.userInfo.getStarLevel());
		assertEquals(1, MainApplication.userInfo.getClientLoginState());
		assertTrue(System.currentTimeMillis() - new SsoLoginManager(app).getLoginTime() < 60000);
	}

	/**
	 * Keep-alive, as every screen's onResume runs it: 20 to 25 minutes after the start's login an /ssoActivate
	 * on the login's session renews the login time; after 25 minutes the saved password logs in again.
	 */
	@Test
	public void keepAliveRenewsTheSessionThenLogsInAgain() throws Exception {
		seenGuide();
		savedLogin(USER, "123456");
		launch();
		assertNotNull(awaitStarted());
		assertNotNull("not logged in", MainApplication.userInfo);

		SsoLoginManager sso = new SsoLoginManager(app);
		final List<Integer> codes = new java.util.ArrayList<Integer>();
		android.os.Handler handler = new android.os.Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				codes.add(msg.what);
			}
		};
		long stale = System.currentTimeMillis() - 22 * 60 * 1000L;
		sso.setLoginTime(stale);
		sso.checkLogin(handler);
		for (int i = 0; i < 40 && sso.getLoginTime() == stale; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("session not renewed", sso.getLoginTime() > stale);
		assertTrue(codes.isEmpty());

		MainApplication.userInfo.setClientLoginState(0);
		sso.setLoginTime(System.currentTimeMillis() - 30 * 60 * 1000L);
		sso.checkLogin(handler);
		for (int i = 0; i < 40 && codes.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(java.util.Collections.singletonList(1109), codes);
		assertEquals(1, MainApplication.userInfo.getClientLoginState());
	}

	@Test
	public void wrongOrMissingSavedPasswordStillReachesHome() throws Exception {
		seenGuide();
		savedLogin(USER, "654321");
		launch();
		assertNotNull("home not started after a refused login", awaitStarted());
		assertNull(MainApplication.userInfo);

		FileCache.getDefault(app).remove(USER + "_secretPwd");
		launch();
		assertNotNull("home not started without a saved password", awaitStarted());
		assertNull(MainApplication.userInfo);
	}

	@Test
	public void serverDownStillReachesHome() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(port));
		seenGuide();
		savedLogin(USER, "123456");
		launch();
		assertNotNull("home not started with the server down", awaitStarted());
		assertNull(MainApplication.userInfo);
	}
}
