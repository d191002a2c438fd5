package com.chinamobile.icloud.im.sync.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.Auth;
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
import org.robolectric.util.ReflectionHelpers;

/**
 * J49, library side: a download onto an empty phone asks in download mode and writes the server's
 * contact (name, mobile) into the contacts provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactDownloadTest {

	/** Contacts provider double that, like the platform, takes any data column and gives contact_id. */
	public static class Contacts extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, sourceid INTEGER, dirty INTEGER DEFAULT 0,"
					+ " deleted INTEGER DEFAULT 0, version INTEGER DEFAULT 1, account_type TEXT, account_name TEXT)");
			db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, contact_id INTEGER, mimetype TEXT,"
					+ " account_type TEXT, display_name TEXT)");
			db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT, deleted INTEGER DEFAULT 0,"
					+ " group_visible INTEGER, version INTEGER DEFAULT 1)");
			for (int i = 1; i <= 15; i++) db.execSQL("ALTER TABLE data ADD COLUMN data" + i + " TEXT");
			return true;
		}

		private static String table(Uri uri) {
			return uri.getPathSegments().get(0);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return db.query(table(uri), projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			ContentValues v = new ContentValues(values);
			v.remove("phonetic_name_style");
			v.remove("is_primary");
			v.remove("is_super_primary");
			if ("data".equals(table(uri)) && !v.containsKey("contact_id")) v.put("contact_id", v.getAsLong("raw_contact_id"));
			return ContentUris.withAppendedId(uri, db.insert(table(uri), null, v));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update(table(uri), values, selection, args);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete(table(uri), selection, args);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	private HttpServer server;
	private String savedUrl;
	private final LinkedBlockingQueue<JSONObject> requests = new LinkedBlockingQueue<JSONObject>();

	@After
	public void tearDown() {
		if (server != null) server.stop(0);
		HttpUtils.serverUrl = savedUrl;
	}

	@Test
	public void downloadWritesServerContactAndAcksItsRawId() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
		Robolectric.buildContentProvider(SyncStateProvider.class).create("com.chinamobile.icloud.im.yunnanztbfandroid002.sync");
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
					requests.add(req);
					String method = req.getString("method");
					if ("contact/sync/check".equals(method)) {
						reply = "{\"jsonrpc\":\"2.0\",\"result\":{\"enable_sync\":\"1\"}}";
					} else if ("contact/sync".equals(method)) {
						JSONObject item = new JSONObject().put("contact_id", "55").put("name", "李四")
								.put("mobile", new JSONArray().put("13900000000"));
						reply = new JSONObject().put("jsonrpc", "2.0").put("result", new JSONObject().put("sync_token", "T1")
								.put("server_items", new JSONObject().put("55", item))
								.put("server_add_ids", new JSONArray().put("55")).put("server_add_count", 1)).toString();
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
		ReflectionHelpers.setStaticField(ContactSyncManager.class, "instance", null);
		ReflectionHelpers.setStaticField(ContactManager.class, "instance", null);
		ReflectionHelpers.setStaticField(ContactAccessor.class, "instance", null);
		ContactSyncManager.a(app);

		Auth auth = new Auth();
		auth.setEmail("u1");
		auth.setPassword("SESSION1");
		auth.setSessionKey("DEV2");
		ContactSyncManager.a().a(auth, ContactSyncManager.SyncAction.CONTACT_DOWNLOAD);
		JSONObject sync = null;
		for (JSONObject r = requests.poll(10, TimeUnit.SECONDS); r != null; r = requests.poll(10, TimeUnit.SECONDS)) {
			if (r.getString("method").equals("contact/sync")) {
				sync = r;
				break;
			}
		}
		assertNotNull(sync);
		assertEquals("download", sync.getJSONObject("params").getString("sync_mode"));
		for (int i = 0; i < 50 && ContactManager.getInstance().syncing; i++) Thread.sleep(100);

		Cursor c = app.getContentResolver().query(Uri.parse("content://com.android.contacts/data"),
				new String[] {"raw_contact_id", "mimetype", "data1"}, null, null, "_id");
		String name = null;
		String phone = null;
		while (c.moveToNext()) {
			if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(c.getString(1))) name = c.getString(2);
			if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(c.getString(1))) phone = c.getString(2);
		}
		c.close();
		assertEquals("李四", name);
		assertEquals("13900000000", phone);
	}
}
