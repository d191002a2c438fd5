package com.valvalio.ech.woxin.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.cookie.CookieStore;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.Base64Codec;
import com.valvalio.ech.woxin.utils.CookieUtils;
import com.valvalio.ech.woxin.utils.HashUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dispatcher request: the form body (Base64 jsonParam, md5 signature over the placeholder app
 * keys, device id and jsonParam) sent gzip'ed with the dynamic headers, and the login cookies of
 * the reply captured and sent back.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestClientTest {
	private static final String DISPATCHER = "http://api.mobile-service.example/appsrv/actionDispatcher.do";
	private static final String REQ = "jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":"
			+ "{\"method\":\"ln\",\"m\":\"13800000000\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";

	private HttpServer server;
	private volatile byte[] body;
	private volatile Map<String, String> headers;
	private volatile String uri;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		CookieStore.getInstance().clear();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		MainApplication.userInfo = null;
	}

	static Map<String, String> fields(String form) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			map.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		return map;
	}

	@Test
	public void authParamsCarryBase64JsonAndItsSignature() throws Exception {
		Map<String, String> f = fields(HttpRequestClient.buildAuthParams(RuntimeEnvironment.getApplication(), REQ));
		String jsonParam = f.get("jsonParam");
		assertEquals(REQ.substring("jsonParam=".length()), new String(Base64Codec.decode(jsonParam), "GBK"));
		assertEquals("YOUR_APP_KEY", f.get("appKey"));
		assertEquals(HashUtils.md5("YOUR_APP_KEY" + "YOUR_APP_SECRET" + f.get("deviceid") + jsonParam), f.get("md5sign"));
		assertEquals(32, f.get("md5sign").length());
	}

	@Test
	public void withoutJsonTheSignatureCoversKeysAndDevice() {
		Map<String, String> f = fields(HttpRequestClient.buildAuthParams(RuntimeEnvironment.getApplication(), ""));
		assertNull(f.get("jsonParam"));
		assertEquals(HashUtils.md5("YOUR_APP_KEY" + "YOUR_APP_SECRET" + f.get("deviceid")), f.get("md5sign"));
	}

	@Test
	public void requestIsSentGzippedAndItsLoginCookiesAreKept() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				uri = ex.getRequestURI().toString();
				Map<String, String> h = new HashMap<String, String>();
				for (String k : new String[] { "Content-Encoding", "requri", "reqmethod", "reqnode", "Cookie" }) {
					h.put(k, ex.getRequestHeaders().getFirst(k));
				}
				headers = h;
				body = readAll(ex.getRequestBody());
				byte[] reply = "{\"pwdLogin_node\":{\"resultCode\":\"1\"}}".getBytes("UTF-8");
				ex.getResponseHeaders().add("Set-Cookie", "SmsNoPwdLoginCookie=sso42; Path=/");
				ex.getResponseHeaders().add("Content-Type", "application/json");
				ex.sendResponseHeaders(200, reply.length);
				OutputStream out = ex.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

		final Object[] result = new Object[1];
		HttpRequestClient.requestJson(RuntimeEnvironment.getApplication(), REQ, new BaseHttpResponseHandler(null) {
			public void onSuccess(Object r) {
				result[0] = r;
			}

			public void onFailure(int statusCode, String responseString, Throwable throwable) {
				result[0] = throwable;
			}
		});
		for (int i = 0; i < 100 && result[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("no reply", result[0]);
		assertEquals(DISPATCHER, uri);
		assertEquals("gzip", headers.get("Content-Encoding"));
		assertEquals("/login", headers.get("requri"));
		assertEquals("ln", headers.get("reqmethod"));
		assertEquals("pwdLogin_node", headers.get("reqnode"));
		Map<String, String> f = fields(new String(readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body))), "UTF-8"));
		assertEquals(REQ.substring("jsonParam=".length()), new String(Base64Codec.decode(f.get("jsonParam")), "GBK"));

		// the reply's login cookie is kept for the dispatcher and sent back with later requests
		assertEquals("sso42", CookieUtils.getSmsNoPwdLoginCookie());
		assertEquals("SmsNoPwdLoginCookie=sso42", CookieStore.getInstance().getCookie(DISPATCHER));
		MainApplication.userInfo = new UserInfo();
		assertTrue(HttpRequestClient.buildCookies(DISPATCHER).contains("SmsNoPwdLoginCookie=sso42"));
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
