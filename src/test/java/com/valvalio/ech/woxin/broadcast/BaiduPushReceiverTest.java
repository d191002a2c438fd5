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
import com.lanvovia.bdpush.util.Base64Codec;
import com.lanvovia.bdpush.util.ConfigUtil;
import com.lanvovia.bdpush.util.CryptoUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.valvalio.ech.woxin.ui.activity.ServerRule;
import com.valvalio.ech.woxin.ui.activity.WebViewAcitivty;
import com.valvalio.ech.woxin.utils.DbFileUtils;
import com.valvalio.ech.woxin.utils.GzipUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push: a bind registers the device and, only when that succeeds, binds it to the logged-in number; a pushed
 * message of channel 3, as the push service broadcasts it, is stored once, shown as a notification and announced to
 * the message screens, and the notification's tap opens its link and marks it read.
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

	/** The MESSAGE broadcast of the push service: the payload sealed with the push key, gzipped, in Base64. */
	private static Intent pushed(String msgId, String link) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		JSONObject custom = new JSONObject().put("msgId", msgId).put("scheme", link).put("activity", "")
				.put("time", "20261216103000").put("mobile", "13800000001").put("msgType", "1");
		JSONObject json = new JSONObject().put("title", "流量优惠").put("description", "5元得500M")
				.put("pkg_name", app.getPackageName()).put("app_id", "3").put("custom_content", custom);
		byte[] sealed = CryptoUtil.encrypt(ConfigUtil.getConfigValue(app, "push_secret_key"), json.toString().getBytes("UTF-8"));
		return new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app.getPackageName())
				.putExtra("message", Base64Codec.encode(GzipUtils.compress(sealed)));
	}

	@Test
	public void pushedMessageIsStoredOnceShownAndItsTapOpensTheLinkAndReadsIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		app.sendBroadcast(pushed("c-101", "http://wap.example/offer"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(DbFileUtils.isMessageExists("13800000001", "c-101"));
		assertEquals(1, DbFileUtils.getUnreadMessageCount("13800000001"));
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertEquals(1, refreshes(app));

		// the same message again: neither stored nor shown twice
		app.sendBroadcast(pushed("c-101", "http://wap.example/offer"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, DbFileUtils.getUnreadMessageCount("13800000001"));
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertEquals(1, refreshes(app));

		// the tap: the link opens in the app's web page and that message is read
		shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewAcitivty.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://wap.example/offer", opened.getStringExtra("url"));
		assertEquals(0, DbFileUtils.getUnreadMessageCount("13800000001"));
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
