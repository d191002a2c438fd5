package com.chinamobile.icloud.im.sync.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.SyncAction;
import com.chinamobile.icloud.im.sync.model.SyncStateInfo;
import com.chinamobile.icloud.im.sync.util.HttpUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The sync engine's rules (server answer into changes and states, local changes into the request)
 * and one upload through ContactSyncManager against a loopback sync server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactSyncTest {

	private Application app;
	private HttpServer server;
	private final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<JSONObject>());
	private String savedUrl;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ContactSyncManager.a(app);
		savedUrl = HttpUtils.serverUrl;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/contact", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				InputStream in = ex.getRequestBody();
				if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n;
				while ((n = in.read(buf)) != -1) bos.write(buf, 0, n);
				String reply;
				try {
					JSONObject req = new JSONObject(bos.toString("UTF-8"));
					requests.add(req);
					String method = req.getString("method");
					if ("contact/sync/check".equals(method)) {
						reply = "{\"jsonrpc\":\"2.0\",\"result\":{\"enable_sync\":\"1\"}}";
					} else if ("contact/sync".equals(method)) {
						reply = "{\"jsonrpc\":\"2.0\",\"result\":{\"sync_token\":\"TOKEN2\",\"server_add_count\":0,"
								+ "\"server_update_count\":0,\"server_delete_count\":0,\"add_count\":4}}";
					} else if ("contact/count".equals(method)) {
						reply = "{\"result\":{\"count\":\"17\"}}";
					} else {
						reply = "{\"error\":{\"code\":\"404\",\"message\":\"no method\"}}";
					}
				} catch (Exception e) {
					reply = "{\"error\":{\"code\":\"400\",\"message\":\"bad json\"}}";
				}
				byte[] out = reply.getBytes("UTF-8");
				ex.sendResponseHeaders(200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		HttpUtils.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/contact";
	}

	@After
	public void tearDown() {
		server.stop(0);
		HttpUtils.serverUrl = savedUrl;
	}

	private static Auth auth() {
		Auth auth = new Auth();
		auth.setEmail("u1");
		auth.setPassword("SESSION1");
		auth.setSessionKey("DEV1");
		auth.setAvatarUrl("app1");
		auth.setCookie("3.0.5");
		return auth;
	}

	@Test
	public void serverAnswerBecomesChangesAndStates() throws Exception {
		JSONObject result = new JSONObject().put("sync_token", "T2")
				.put("server_items", new JSONObject()
						.put("s1", new JSONObject().put("name", "新人").put("mobile", new JSONArray().put("139")))
						.put("s2", new JSONObject().put("name", "改名")))
				.put("server_add_ids", new JSONArray().put("s1"))
				.put("server_update_id_map", new JSONObject().put("s2", "22"))
				.put("server_delete_id_map", new JSONObject().put("900", "33"))
				.put("add_id_map", new JSONObject().put("5", "500"))
				.put("equal_id_map", new JSONObject().put("6", "600"));
		Auth auth = auth();
		VCardProperty p = VCardParser.parseResponse(app, new JSONObject().put("result", result).toString(), auth, 3);
		assertEquals("T2", auth.getServerUrl());
		assertEquals(1, p.getAdded().size());
		RawContact added = (RawContact) p.getAdded().get(0);
		assertEquals(SyncAction.ADD, added.getSyncAction());
		assertEquals("新人", added.getStructuredName().getDisplayName());
		assertEquals(22L, ((RawContact) p.getReplaced().get(0)).getRawId());
		RawContact deleted = (RawContact) p.getDeleted().get(0);
		assertEquals(33L, deleted.getRawId());
		assertEquals(900L, deleted.getContactId());
		assertEquals(2, p.getSyncStates().size());
		SyncStateInfo first = (SyncStateInfo) p.getSyncStates().get(0);
		assertEquals(SyncAction.SeverADD, first.getAction());
		assertEquals(5L, first.getRawId());
		assertEquals(500L, first.getContactId());
		assertEquals(SyncAction.ServerEQUAL, ((SyncStateInfo) p.getSyncStates().get(1)).getAction());
	}

	@Test
	public void serverErrorIsKeptInAuth() throws Exception {
		Auth auth = auth();
		assertNull(VCardParser.parseResponse(app, "{\"error\":{\"code\":\"-5\",\"message\":\"会话过期\"}}", auth, 3));
		assertEquals(-5, auth.getRetryCount());
		assertEquals("会话过期", auth.getErrorTip());
	}

	@Test
	public void localChangesFillTheIdMapsAndTheItemsFile() throws Exception {
		List<RawContact> contacts = new ArrayList<RawContact>();
		SyncAction[] actions = {SyncAction.ADD, SyncAction.REP, SyncAction.DEL, SyncAction.EQUAL};
		for (int i = 0; i < actions.length; i++) {
			RawContact c = new RawContact();
			c.setRawId(10 + i);
			c.setContactId(100 + i);
			c.setSyncAction(actions[i]);
			c.getStructuredName().setDisplayName("c" + i);
			contacts.add(c);
		}
		File cache = new File(app.getCacheDir(), "items_test.txt");
		cache.delete();
		JSONObject params = new JSONObject();
		ContactManager.getInstance().fillSyncParams(params, contacts, auth(), 23, cache);
		assertEquals("SESSION1", params.getString("session"));
		assertEquals("DEV1", params.getString("device_id"));
		assertEquals("app1", params.getString("from"));
		assertEquals("10", params.getJSONArray("add_ids").getString(0));
		assertEquals("101", params.getJSONObject("update_id_map").getString("11"));
		assertEquals("102", params.getJSONObject("delete_id_map").getString("12"));
		assertEquals("103", params.getJSONObject("equal_id_map").getString("13"));
		byte[] data = new byte[(int) cache.length()];
		FileInputStream in = new FileInputStream(cache);
		in.read(data);
		in.close();
		JSONObject items = new JSONObject("{" + new String(data, "UTF-8") + "}");
		assertEquals(2, items.length());
		assertEquals("c0", items.getJSONObject("10").getString("name"));
		assertEquals("c1", items.getJSONObject("11").getString("name"));
	}

	@Test
	public void uploadRunsCheckThenSyncAndReports() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		final boolean[] success = {false};
		final String[] stats = {null};
		ContactSyncManager.a().a(new ContactSyncManager.ContactSyncListener() {
			public void a(Auth auth) {}
			public void a(Auth auth, ContactSyncManager.ContactAction action, int progress, int max) {}
			public void a(Auth auth, ContactSyncManager.SyncAction action) {}
			public void j() {}
			public void a(Auth auth, ContactSyncManager.SyncAction action, Exception e) {
				done.countDown();
			}
			public void a(Auth auth, ContactSyncManager.SyncAction action, boolean ok) {
				success[0] = ok;
				done.countDown();
			}
			public void a(Auth auth, boolean ok) {}
			public void a(String text, String method) {
				stats[0] = text;
			}
		});
		Auth auth = auth();
		ContactSyncManager.a().a(auth, ContactSyncManager.SyncAction.CONTACT_UPLOAD);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertTrue(success[0]);
		assertEquals(2, requests.size());
		JSONObject check = requests.get(0);
		assertEquals("contact/sync/check", check.getString("method"));
		assertEquals("SESSION1", check.getJSONObject("params").getString("session"));
		JSONObject sync = requests.get(1);
		assertEquals("contact/sync", sync.getString("method"));
		assertEquals("2.0", sync.getString("jsonrpc"));
		assertNotNull(sync.getJSONObject("params").getJSONObject("items"));
		assertEquals("DEV1", sync.getJSONObject("params").getString("device_id"));
		assertEquals("TOKEN2", auth.getServerUrl());
		assertTrue(stats[0], stats[0].contains("serverAddIds:4"));
	}

	@Test
	public void serverContactCount() {
		assertEquals(17, ContactSyncManager.a().a(auth()));
		assertEquals("contact/count", requests.get(0).optString("method"));
	}
}
