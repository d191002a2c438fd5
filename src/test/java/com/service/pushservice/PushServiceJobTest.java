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

import com.lanvovia.bdpush.util.ConfigUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valvalio.ech.woxin.ui.activity.ServerRule;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * J47: the polling push service, started on boot, polls the push server when its alarm fires,
 * hands the answer's message to the registered app, shows it in the app's layout, and a tap on
 * the notification opens the message's screen in that app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushServiceJobTest {

	private HttpServer server;
	private volatile int status = 200;

	@After
	public void tearDown() {
		if (server != null) server.stop(0);
		System.clearProperty("push.server.url");
	}

	@Test
	public void alarmPollsServerAndTapOpensTheMessageScreen() throws Exception {
		poll(200);
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 50 && shadowOf(nm).getAllNotifications().isEmpty(); i++) Thread.sleep(100);
		ShadowLooper.idleMainLooper();
		Intent delivered = null;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.service.pushservice.messages".equals(i.getAction())) delivered = i;
		}
		assertNotNull(delivered);
		assertEquals(app.getPackageName(), delivered.getPackage());
		assertEquals("C9", ((PushMessageModel) delivered.getSerializableExtra("messages")).getContentId());

		assertEquals(1, shadowOf(nm).size());
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(0x7f020001, shown.icon);
		assertEquals(0x7f030001, shown.contentView.getLayoutId());

		shown.contentIntent.send();
		ShadowLooper.idleMainLooper();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertNotNull(opened);
		assertEquals("com.valvalio.ech.woxin.ui.message.MsgCenterActivity", opened.getComponent().getClassName());
		assertEquals("woxin://bill", opened.getDataString());
		assertEquals("账单提醒", ((PushMessageModel) opened.getSerializableExtra("messages")).getContenttitle());
	}

	@Test
	public void refusedPollDeliversNothing() throws Exception {
		poll(500);
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		Application app = RuntimeEnvironment.getApplication();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			assertTrue(!"com.service.pushservice.messages".equals(i.getAction()));
		}
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	/** Starts the service on boot, registers the app through the binder and fires the poll alarm. */
	private void poll(int answerStatus) throws Exception {
		status = answerStatus;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ServerRule.onWifi();
		final String key = ConfigUtil.getConfigValue(app, "push_des_key");
		final String answer = new JSONObject().put("errorcode", "0000").put("resultBeans", new JSONArray().put(
				new JSONObject().put("resultcode", "0000").put("resultmsg", "ok").put("pushmessages", new JSONArray().put(
						new JSONObject().put("telnumber", "13800000000").put("channel", "ch1").put("contentId", "C9")
								.put("contenttitle", "账单提醒").put("contentlink", "woxin://bill")
								.put("jumpClientClass", "com.valvalio.ech.woxin.ui.message.MsgCenterActivity")
								.put("appPackage", app.getPackageName()).put("content", "本月账单已出")
								.put("gettimes", "1").put("effectivetimes", "2").put("producttype", "1"))))).toString();
		final CountDownLatch polled = new CountDownLatch(1);
		server = ServerRule.serve("/pushMessage", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					if (status != 200) throw new IOException("refused");
					new JSONObject(DesUtil.decrypt(ByteCodec.decode(ServerRule.read(ex.getRequestBody()), "UTF-8"), key, "UTF-8"));
					ServerRule.reply(ex, 200, ByteCodec.encode(DesUtil.encrypt(answer, key, "UTF-8"), "UTF-8"));
				} catch (Exception e) {
					ex.sendResponseHeaders(500, -1);
				}
				polled.countDown();
			}
		});
		System.setProperty("push.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/pushMessage");

		// boot starts the service (its receiver alone: the app's own boot receiver needs the app running);
		// the app binds and registers itself with its notification layout
		new SystemReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), start.getComponent().getClassName());
		PushService service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1).get();
		IPushService binder = (IPushService) service.onBind(new Intent());
		binder.showMessage("13800000000", "480x800", "KEY1", "ch1", app.getPackageName());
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
		assertTrue(polled.await(10, TimeUnit.SECONDS));
	}
}
