package com.chinamobile.icloud.im.sync.interval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;

import com.chinamobile.icloud.im.sync.data.ContactAccessorSdk5Test;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.icloud.im.sync.provider.SyncStateProvider;
import com.chinamobile.icloud.im.sync.util.HttpUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * J50: the sync library's init starts the auto-sync service; a contact added on the phone asks,
 * after the debounce, for a sync, and that sync uploads the new contact with the app's session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoSyncTest {

	/** The contacts provider double, telling observers of each change as the platform one does. */
	public static class NotifyingContacts extends ContactAccessorSdk5Test.PhoneContacts {
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			Uri row = super.insert(uri, values);
			getContext().getContentResolver().notifyChange(ContactsContract.Data.CONTENT_URI, null);
			return row;
		}
	}

	private HttpServer server;
	private String savedUrl;
	private final LinkedBlockingQueue<JSONObject> syncs = new LinkedBlockingQueue<JSONObject>();

	@After
	public void tearDown() {
		if (server != null) server.stop(0);
		HttpUtils.serverUrl = savedUrl;
	}

	private void startServer() throws Exception {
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
				String reply = "{\"jsonrpc\":\"2.0\",\"result\":\"1\"}";
				try {
					JSONObject req = new JSONObject(bos.toString("UTF-8"));
					if ("contact/sync/check".equals(req.getString("method"))) {
						reply = "{\"jsonrpc\":\"2.0\",\"result\":{\"enable_sync\":\"1\"}}";
					} else if ("contact/sync".equals(req.getString("method"))) {
						syncs.add(req);
						reply = "{\"jsonrpc\":\"2.0\",\"result\":{\"sync_token\":\"T" + syncs.size() + "\"}}";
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

	private static JSONArray addIds(JSONObject sync) throws Exception {
		return sync.getJSONObject("params").getJSONArray("add_ids");
	}

	@Test
	public void contactAddedOnWifiIsUploadedAfterTheDebounce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Robolectric.buildContentProvider(NotifyingContacts.class).create("com.android.contacts");
		Robolectric.buildContentProvider(SyncStateProvider.class).create("com.chinamobile.icloud.im.yunnanztbfandroid002.sync");
		startServer();
		app.getSharedPreferences("interval_sync_perfence", 0).edit().putBoolean("enable_auto_sync_status", true).commit();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));

		// a fresh process: the library's singletons are not set up yet
		ReflectionHelpers.setStaticField(ContactSyncManager.class, "instance", null);
		ReflectionHelpers.setStaticField(ContactManager.class, "instance", null);
		ReflectionHelpers.setStaticField(ContactAccessor.class, "instance", null);
		// the app's sync helper initialises the library, which starts the service; the user syncs once
		ContactSyncManager.a(app);
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull(started);
		assertEquals(ContactSyncService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(ContactSyncService.class, started).create().startCommand(0, 1);
		Auth auth = new Auth();
		auth.setEmail("u1");
		auth.setPassword("SESSION1");
		auth.setSessionKey("DEV1");
		ContactSyncManager.a().a(auth, ContactSyncManager.SyncAction.CONTACT_UPLOAD);
		JSONObject first = syncs.poll(10, TimeUnit.SECONDS);
		assertNotNull(first);
		assertEquals(0, addIds(first).length());
		Thread.sleep(300);

		ContentValues raw = new ContentValues();
		raw.put("_id", 7);
		raw.put("version", 1);
		app.getContentResolver().insert(Uri.parse("content://com.android.contacts/raw_contacts"), raw);
		ContentValues name = new ContentValues();
		name.put("raw_contact_id", 7);
		name.put("contact_id", 7);
		name.put("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		name.put("data1", "张三");
		app.getContentResolver().insert(Uri.parse("content://com.android.contacts/data"), name);

		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertTrue(syncs.isEmpty());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		JSONObject auto = syncs.poll(10, TimeUnit.SECONDS);
		assertNotNull("no sync after the debounce", auto);
		assertEquals("SESSION1", auto.getJSONObject("params").getString("session"));
		assertEquals("upload", auto.getJSONObject("params").getString("sync_mode"));
		assertEquals("7", addIds(auto).getString(0));
	}

	@Test
	public void syncRequestBeforeAnySessionStartsNothing() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		startServer();
		ReflectionHelpers.setStaticField(ContactSyncManager.class, "instance", null);
		ContactSyncManager.a(app);
		app.sendBroadcast(new Intent("com.chinamobile.rcs.ACTION_SYNC_CONTACT"));
		ShadowLooper.idleMainLooper();
		assertEquals(null, syncs.poll(500, TimeUnit.MILLISECONDS));
	}
}
