package com.service.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.lanvovia.bdpush.util.ConfigUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valvalio.ech.woxin.ui.activity.ServerRule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The polling push: the registered app row goes out encrypted to the push server (a loopback
 * replacement here), the answer's messages are broadcast to their app, and their ids are
 * acknowledged with the next request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushRequestTest {

	private HttpServer server;
	private final List<JSONObject> requests = new ArrayList<JSONObject>();
	private String answer;
	private Application app;
	private String key;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ServerRule.onWifi();
		key = ConfigUtil.getConfigValue(app, "push_des_key");
		server = ServerRule.serve("/pushMessage", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					String plain = DesUtil.decrypt(ByteCodec.decode(ServerRule.read(ex.getRequestBody()), "UTF-8"), key, "UTF-8");
					requests.add(new JSONObject(plain));
					ServerRule.reply(ex, 200, ByteCodec.encode(DesUtil.encrypt(answer, key, "UTF-8"), "UTF-8"));
				} catch (Exception e) {
					ex.sendResponseHeaders(500, -1);
				}
			}
		});
		System.setProperty("push.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/pushMessage");
	}

	@After
	public void tearDown() {
		server.stop(0);
		System.clearProperty("push.server.url");
	}

	private static JSONObject pushMessage(String contentId) throws Exception {
		return new JSONObject().put("telnumber", "13800000000").put("channel", "ch1").put("contentId", contentId)
				.put("contenttitle", "流量提醒").put("contentlink", "woxin://flow").put("jumpClientClass", "a.B")
				.put("appPackage", "com.example.client").put("content", "本月流量已用80%").put("gettimes", "1")
				.put("effectivetimes", "2").put("producttype", "1");
	}

	@Test
	public void registeredAppIsPolledAndMessagesDelivered() throws Exception {
		PushService service = Robolectric.buildService(PushService.class).create().get();
		IPushService binder = (IPushService) service.onBind(new Intent());
		binder.showMessage("13800000000", "480x800", "KEY1", "ch1", "com.example.client");

		answer = new JSONObject().put("errorcode", "0000").put("resultBeans", new JSONArray().put(
				new JSONObject().put("resultcode", "0000").put("resultmsg", "ok")
						.put("pushmessages", new JSONArray().put(pushMessage("C7"))))).toString();
		PushRequest request = new PushRequest(app);
		request.prepareRequest();
		request.sendRequest();

		assertEquals(1, requests.size());
		JSONObject sent = requests.get(0);
		JSONObject body = sent.getJSONArray("body").getJSONObject(0);
		assertEquals("13800000000", body.getString("telnumber"));
		assertEquals("com.example.client", body.getString("package"));
		assertEquals("KEY1", body.getString("appKey"));
		assertEquals("480x800", sent.getJSONObject("head").getString("screen"));
		assertEquals(0, sent.getJSONArray("messages").length());

		Intent delivered = null;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.service.pushservice.messages".equals(i.getAction())) delivered = i;
		}
		assertNotNull(delivered);
		assertEquals("com.example.client", delivered.getPackage());
		PushMessageModel model = (PushMessageModel) delivered.getSerializableExtra("messages");
		assertEquals("C7", model.getContentId());
		assertEquals("流量提醒", model.getContenttitle());

		// the next poll acknowledges C7; once the server confirms it, it is not sent again
		answer = new JSONObject().put("errorcode", "0000").put("messages", new JSONArray().put(
				new JSONObject().put("contentIds", "C7").put("channel", "ch1").put("telnumber", "13800000000"))).toString();
		request = new PushRequest(app);
		request.prepareRequest();
		request.sendRequest();
		JSONArray acks = requests.get(1).getJSONArray("messages");
		assertEquals(1, acks.length());
		assertEquals("C7", acks.getJSONObject(0).getString("contentIds"));

		request = new PushRequest(app);
		request.prepareRequest();
		request.sendRequest();
		assertEquals(0, requests.get(2).getJSONArray("messages").length());
	}

	@Test
	public void nothingIsSentWithoutRegisteredApp() throws Exception {
		PushRequest request = new PushRequest(app);
		request.prepareRequest();
		request.sendRequest();
		assertTrue(requests.isEmpty());
	}

	@Test
	public void failedAnswerCountsFailures() throws Exception {
		PushService service = Robolectric.buildService(PushService.class).create().get();
		((IPushService) service.onBind(new Intent())).showMessage("13800000000", "480x800", "KEY1", "ch1", "com.example.client");
		answer = new JSONObject().put("errorcode", "9999").toString();
		PushRequest request = new PushRequest(app);
		request.prepareRequest();
		request.sendRequest();
		assertEquals(1, app.getSharedPreferences("request_fail_record", 0).getInt("request_fail_num", 0));
		assertFalse(requests.isEmpty());
	}
}
