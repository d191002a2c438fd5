package com.chinamobile.icloud.im.sync.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.icloud.im.sync.SyncKit;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.SyncAction;
import com.chinamobile.icloud.im.sync.model.SyncStateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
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

	@Rule
	public SyncKit.Server server = new SyncKit.Server();
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		SyncKit.phone();
		SyncKit.freshLibrary();
		server.replies.put("contact/sync/check", "{\"jsonrpc\":\"2.0\",\"result\":{\"enable_sync\":\"1\"}}");
		server.replies.put("contact/sync", "{\"jsonrpc\":\"2.0\",\"result\":{\"sync_token\":\"TOKEN2\",\"server_add_count\":0,"
				+ "\"server_update_count\":0,\"server_delete_count\":0,\"add_count\":4}}");
		server.replies.put("contact/count", "{\"result\":{\"count\":\"17\"}}");
	}

	private static Auth auth() {
		return SyncKit.auth("DEV1");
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
		ContactSyncManager.getInstance().setListener(new ContactSyncManager.ContactSyncListener() {
			public void onCheckStart(Auth auth) {}
			public void onProgress(Auth auth, ContactSyncManager.ContactAction action, int progress, int max) {}
			public void onSent(Auth auth, ContactSyncManager.SyncAction action) {}
			public void onStepChanged() {}
			public void onError(Auth auth, ContactSyncManager.SyncAction action, Exception e) {
				done.countDown();
			}
			public void onSyncResult(Auth auth, ContactSyncManager.SyncAction action, boolean ok) {
				success[0] = ok;
				done.countDown();
			}
			public void onCheckResult(Auth auth, boolean ok) {}
			public void onServerSummary(String text, String method) {
				stats[0] = text;
			}
		});
		Auth auth = auth();
		ContactSyncManager.getInstance().startSync(auth, ContactSyncManager.SyncAction.CONTACT_UPLOAD);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertTrue(success[0]);
		assertEquals(2, server.requests.size());
		JSONObject check = server.requests.poll();
		assertEquals("contact/sync/check", check.getString("method"));
		assertEquals("SESSION1", check.getJSONObject("params").getString("session"));
		JSONObject sync = server.requests.poll();
		assertEquals("contact/sync", sync.getString("method"));
		assertEquals("2.0", sync.getString("jsonrpc"));
		assertNotNull(sync.getJSONObject("params").getJSONObject("items"));
		assertEquals("DEV1", sync.getJSONObject("params").getString("device_id"));
		assertEquals("TOKEN2", auth.getServerUrl());
		assertTrue(stats[0], stats[0].contains("serverAddIds:4"));
	}

	@Test
	public void serverContactCount() {
		assertEquals(17, ContactSyncManager.getInstance().getContactCount(auth()));
		assertEquals("contact/count", server.requests.poll().optString("method"));
	}
}
