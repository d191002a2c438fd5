package com.valvalio.ech.woxin.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.model.TripleInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * App upgrade: the version check hands the upgrade offer to the screen (17 when asked for, 34 on the automatic
 * check), and the apk download runs under a progress notification into the target directory and on to the
 * installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

	static final byte[] APK = "PK-upgrade-apk-bytes".getBytes();

	private HttpServer server;
	/** Holds the answer for slow.apk until released. */
	private final java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
	private String apkUrl;
	private final List<Message> ui = new ArrayList<Message>();
	private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			ui.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				if (ex.getRequestURI().getPath().endsWith("/slow.apk")) {
					try {
						hold.await(2, java.util.concurrent.TimeUnit.SECONDS);
					} catch (InterruptedException e) {
					}
				}
				byte[] out = ex.getRequestURI().getPath().endsWith(".apk") ? APK
						: ("{\"softUpdate_Node\":{\"resultCode\":\"1\",\"errorCode\":\"\",\"resultObj\":{\"apkurl\":\""
								+ apkUrl + "\",\"updateinfo\":\"new version\",\"type\":\"2\"}}}").getBytes("UTF-8");
				ex.sendResponseHeaders(200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		apkUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/woxin-2.0.apk";
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private UpgradeManager manager() {
		Context ctx = RuntimeEnvironment.getApplication();
		return new UpgradeManager(ctx, uiHandler, (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private void awaitUi() throws InterruptedException {
		for (int i = 0; i < 100 && ui.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void manualCheckHandsTheOfferToTheScreen() throws Exception {
		manager().checkUpdate(true);
		awaitUi();
		assertEquals(17, ui.get(0).what);
		TripleInfo offer = (TripleInfo) ui.get(0).obj;
		assertEquals(apkUrl, offer.getKey());
		assertEquals("2", offer.getLabel());
		assertEquals("new version", offer.getValue());
	}

	@Test
	public void automaticCheckUsesItsOwnCode() throws Exception {
		manager().checkUpdate(false);
		awaitUi();
		assertEquals(34, ui.get(0).what);
	}

	@Test
	public void downloadEndsInTheTargetDirectoryAndStartsTheInstaller() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		File target = new File(AppConfig.targetDir, "woxin-2.0.apk");
		target.delete();
		TripleInfo offer = new TripleInfo();
		offer.setApkUrl(apkUrl);
		offer.setType("2");
		UpgradeManager manager = manager();
		manager.downloadApk(offer);
		assertNotNull(shadowOf(nm).getNotification(76));
		Intent install = null;
		for (int i = 0; i < 100 && install == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(app).getNextStartedActivity();
			Thread.sleep(50);
		}
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(target.isFile());
		assertEquals(new String(APK), new String(Files.readAllBytes(target.toPath())));
		assertNull(shadowOf(nm).getNotification(76));
	}

	@Test
	public void theNotificationButtonPausesAndResumesTheDownload() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File target = new File(AppConfig.targetDir, "slow.apk");
		target.delete();
		TripleInfo offer = new TripleInfo();
		offer.setApkUrl(apkUrl.replace("woxin-2.0.apk", "slow.apk"));
		UpgradeManager manager = manager();
		manager.registerReceiver();
		manager.downloadApk(offer);
		manager.upgradeInfo = offer;
		app.sendBroadcast(new Intent("com.hnmcc.receiver.notification"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(manager.downloadRequest.b());
		hold.countDown();
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(!target.exists());
		app.sendBroadcast(new Intent("com.hnmcc.receiver.notification"));
		Intent install = null;
		for (int i = 0; i < 100 && install == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(app).getNextStartedActivity();
			Thread.sleep(50);
		}
		assertNotNull(install);
		assertEquals(new String(APK), new String(Files.readAllBytes(target.toPath())));
		manager.unregisterReceiver();
	}
}
