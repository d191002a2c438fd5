package com.valvalio.ech.woxin.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanvovia.bdpush.BindInfo;
import com.lanvovia.bdpush.PushMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.valvalio.ech.woxin.ui.activity.ServerRule;
import com.valvalio.ech.woxin.utils.DbFileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push: a bind registers the device and, only when that succeeds, binds it to the logged-in number; a pushed
 * message of channel 3 is stored once, shown as a notification and announced to the message screens.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduPushReceiverTest {

	@Rule
	public ServerRule server = new ServerRule(null).loggedIn(0, false);
	private final List<String> methods = Collections.synchronizedList(new ArrayList<String>());
	private volatile boolean registerOk = true;

	@Before
	public void setUp() throws IOException {
		server.proxy(new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String method;
				try {
					method = ServerRule.method(ServerRule.read(ex.getRequestBody()));
				} catch (Exception e) {
					method = "?" + e;
				}
				methods.add(method);
				String reply = "deviceReg".equals(method)
						? "{\"deviceReg_Node\":{\"resultCode\":\"1\",\"resultObj\":\"1\"}}"
						: "{\"deviceBind_Node\":{\"resultCode\":\"1\"}}";
				// a failed registration: the server errs, which the app reports as 88888
				ServerRule.reply(ex, "deviceReg".equals(method) && !registerOk ? 500 : 200, reply.getBytes("UTF-8"));
			}
		});
	}

	private void bind() throws InterruptedException {
		BindInfo info = new BindInfo();
		info.setErrorCode(0);
		info.setAppId("app");
		info.setUserId("u42");
		info.setChannelId("c7");
		new BaiduPushReceiver().onBindResult(RuntimeEnvironment.getApplication(), info);
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void successfulRegistrationIsFollowedByTheBind() throws Exception {
		bind();
		assertEquals(Arrays.asList("deviceReg", "deviceBind"), methods);
	}

	@Test
	public void failedRegistrationIsNotFollowedByTheBind() throws Exception {
		registerOk = false;
		bind();
		assertEquals(Collections.singletonList("deviceReg"), methods);
	}

	static PushMessage message(String contentId) {
		PushMessage m = new PushMessage();
		m.setChannel("3");
		m.setContentId(contentId);
		m.setContenttitle("Flow offer");
		m.setContent("500MB for 5 yuan");
		m.setContentlink("");
		m.setTelnumber("13800000001");
		m.setMsgCategory("1");
		m.setPackageName(RuntimeEnvironment.getApplication().getPackageName());
		return m;
	}

	private static int refreshes(Application app) {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.jsmcc.message_refresh".equals(i.getAction())) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void pushedMessageIsStoredOnceAndShown() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		BaiduPushReceiver receiver = new BaiduPushReceiver();
		receiver.onMessageReceived(app, message("c-101"));
		assertTrue(DbFileUtils.isMessageExists("13800000001", "c-101"));
		assertEquals(1, DbFileUtils.getUnreadMessageCount("13800000001"));
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertEquals(1, refreshes(app));

		receiver.onMessageReceived(app, message("c-101"));
		assertEquals(1, DbFileUtils.getUnreadMessageCount("13800000001"));
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertEquals(1, refreshes(app));
	}

	@Test
	public void pushSwitchedOffShowsNothing() {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("push_xml", 0).edit().putBoolean("push_state", false).commit();
		new BaiduPushReceiver().onMessageReceived(app, message("c-102"));
		assertTrue(!DbFileUtils.isMessageExists("13800000001", "c-102"));
		assertEquals(0, refreshes(app));
	}
}
