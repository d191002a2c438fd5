package com.chinamobile.icloud.im.sync;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.icloud.im.sync.provider.SyncStateProvider;
import com.chinamobile.icloud.im.sync.util.HttpUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valvalio.ech.woxin.ui.activity.PhoneContacts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Set-up shared by the sync library's tests: the phone's providers, a fresh library, a sync server double. */
public final class SyncKit {

	private SyncKit() {
	}

	/** The phone's contacts provider and the library's sync state provider, both empty. */
	public static ContentResolver phone() throws Exception {
		ContentResolver cr = PhoneContacts.install();
		Robolectric.buildContentProvider(SyncStateProvider.class).create("com.chinamobile.icloud.im.yunnanztbfandroid002.sync");
		return cr;
	}

	/** A raw contact with this id, version and account type (null: the phone's own). */
	public static void rawContact(ContentResolver cr, long id, int version, String accountType) {
		ContentValues v = new ContentValues();
		v.put("_id", id);
		v.put("version", version);
		v.put("account_type", accountType);
		cr.insert(Uri.parse("content://com.android.contacts/raw_contacts"), v);
	}

	/** The library as in a new process (no singletons of an earlier test), then initialised as its callers do. */
	public static void freshLibrary() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ReflectionHelpers.setStaticField(ContactSyncManager.class, "instance", null);
		ReflectionHelpers.setStaticField(ContactManager.class, "instance", null);
		ReflectionHelpers.setStaticField(ContactAccessor.class, "instance", null);
		ContactSyncManager.init(app);
	}

	/** A sync session of user u1 on this device. */
	public static Auth auth(String device) {
		Auth auth = new Auth();
		auth.setEmail("u1");
		auth.setPassword("SESSION1");
		auth.setSessionKey(device);
		auth.setAvatarUrl("app1");
		auth.setCookie("3.0.5");
		return auth;
	}

	/**
	 * A sync server double on loopback for one test, at the library's server address: it keeps each JSON-RPC
	 * request and answers each method with its set reply (result "1" when none is set).
	 */
	public static class Server extends ExternalResource {
		public final LinkedBlockingQueue<JSONObject> requests = new LinkedBlockingQueue<JSONObject>();
		public final Map<String, String> replies = new HashMap<String, String>();
		private HttpServer server;
		private String savedUrl;

		@Override
		protected void before() throws IOException {
			savedUrl = HttpUtils.serverUrl;
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/contact", new HttpHandler() {
				public void handle(HttpExchange ex) throws IOException {
					InputStream in = ex.getRequestBody();
					if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
						in = new GZIPInputStream(in);
					}
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					for (int n = in.read(buf); n != -1; n = in.read(buf)) {
						bos.write(buf, 0, n);
					}
					String reply;
					try {
						JSONObject req = new JSONObject(bos.toString("UTF-8"));
						requests.add(req);
						reply = replies.containsKey(req.getString("method")) ? replies.get(req.getString("method"))
								: "{\"jsonrpc\":\"2.0\",\"result\":\"1\"}";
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

		@Override
		protected void after() {
			server.stop(0);
			HttpUtils.serverUrl = savedUrl;
		}

		/** The next request of this method, waited for up to 10 s (earlier ones of other methods are passed); null if none. */
		public JSONObject next(String method) throws Exception {
			for (JSONObject r = requests.poll(10, TimeUnit.SECONDS); r != null; r = requests.poll(10, TimeUnit.SECONDS)) {
				if (r.getString("method").equals(method)) {
					return r;
				}
			}
			return null;
		}
	}
}
