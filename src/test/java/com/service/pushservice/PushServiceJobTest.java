package com.service.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valvalio.ech.woxin.ui.activity.ServerRule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The polling push service, started on boot, polls the push server (the stand-in of stubs/server) when its
 * alarm fires, hands the answer's messages to the registered app, shows them in the app's layout, and a tap on a
 * notification opens the message's screen in that app; a refused poll delivers nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushServiceJobTest {

	@Rule
	public ServerRule stand = new ServerRule();
	private HttpServer refusing;

	@After
	public void tearDown() {
		if (refusing != null) refusing.stop(0);
		System.clearProperty("push.server.url");
	}

	@Test
	public void alarmPollsTheServerAndTapOpensTheMessageScreen() throws Exception {
		// the push server of stubs/server, with its messages for every number and for 13800000001
		System.setProperty("push.server.url", "http://127.0.0.1:" + stand.server.getPort() + "/pushMessage");
		poll();
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 50 && shadowOf(nm).size() < 2; i++) Thread.sleep(100);
		ShadowLooper.idleMainLooper();
		List<String> delivered = new ArrayList<String>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.service.pushservice.messages".equals(i.getAction())) {
				assertEquals(app.getPackageName(), i.getPackage());
				delivered.add(((PushMessageModel) i.getSerializableExtra("messages")).getContentId());
			}
		}
		Collections.sort(delivered);
		assertEquals(Arrays.asList("P1001", "P1002"), delivered);

		assertEquals(2, shadowOf(nm).size());
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(0x7f020001, shown.icon);
		assertEquals(0x7f030001, shown.contentView.getLayoutId());

		shown.contentIntent.send();
		ShadowLooper.idleMainLooper();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertNotNull(opened);
		PushMessageModel message = (PushMessageModel) opened.getSerializableExtra("messages");
		assertEquals("P1001".equals(message.getContentId()) ? "com.valvalio.ech.woxin.ui.activity.BillAndDetailActivity"
				: "com.valvalio.ech.woxin.ui.activity.PkgRemainActivity", opened.getComponent().getClassName());
	}

	@Test
	public void refusedPollDeliversNothing() throws Exception {
		final CountDownLatch polled = new CountDownLatch(1);
		refusing = ServerRule.serve("/pushMessage", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.sendResponseHeaders(500, -1);
				polled.countDown();
			}
		});
		System.setProperty("push.server.url", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/pushMessage");
		poll();
		assertTrue(polled.await(10, TimeUnit.SECONDS));
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		Application app = RuntimeEnvironment.getApplication();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			assertTrue(!"com.service.pushservice.messages".equals(i.getAction()));
		}
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	/** Starts the service on boot, registers the app through the binder and fires the poll alarm. */
	private void poll() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ServerRule.onWifi();

		// boot starts the service (its receiver alone: the app's own boot receiver needs the app running);
		// the app binds and registers itself with its notification layout
		new SystemReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), start.getComponent().getClassName());
		PushService service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1).get();
		IPushService binder = (IPushService) service.onBind(new Intent());
		binder.showMessage("13800000001", "480x800", "KEY1", "ch1", app.getPackageName());
		CustomRemoteViews views = new CustomRemoteViews();
		views.layout = 0x7f030001;
		views.titleId = 0x7f080001;
		views.contentId = 0x7f080002;
		views.dateId = 0x7f080003;
		binder.showNotification(app.getPackageName(), views);
		binder.setBadge(app.getPackageName(), 0x7f020001);

		// the repeating alarm fires
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(900000L, alarm.interval);
		alarm.operation.send();
		ShadowLooper.idleMainLooper();
	}
}
