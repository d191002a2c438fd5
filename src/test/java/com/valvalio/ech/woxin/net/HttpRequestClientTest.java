package com.valvalio.ech.woxin.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.cookie.CookieStore;
import com.valvalio.ech.woxin.ui.activity.ServerRule;
import com.valvalio.ech.woxin.utils.Base64Codec;
import com.valvalio.ech.woxin.utils.CookieUtils;
import com.valvalio.ech.woxin.utils.HashUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.junit.Before;
import org.junit.Rule;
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

	@Rule
	public ServerRule server = new ServerRule(null);
	private volatile byte[] body;
	private volatile Map<String, String> headers;
	private volatile String uri;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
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
		server.proxy(new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				uri = ex.getRequestURI().toString();
				Map<String, String> h = new HashMap<String, String>();
				for (String k : new String[] { "Content-Encoding", "requri", "reqmethod", "reqnode", "Cookie" }) {
					h.put(k, ex.getRequestHeaders().getFirst(k));
				}
				headers = h;
				body = ServerRule.read(ex.getRequestBody());
				ex.getResponseHeaders().add("Set-Cookie", "SmsNoPwdLoginCookie=sso42; Path=/");
				ex.getResponseHeaders().add("Content-Type", "application/json");
				ServerRule.reply(ex, 200, "{\"pwdLogin_node\":{\"resultCode\":\"1\"}}".getBytes("UTF-8"));
			}
		});
		ServerRule.requestJson(REQ);
		assertEquals(DISPATCHER, uri);
		assertEquals("gzip", headers.get("Content-Encoding"));
		assertEquals("/login", headers.get("requri"));
		assertEquals("ln", headers.get("reqmethod"));
		assertEquals("pwdLogin_node", headers.get("reqnode"));
		Map<String, String> f = fields(new String(ServerRule.read(new GZIPInputStream(new java.io.ByteArrayInputStream(body))), "UTF-8"));
		assertEquals(REQ.substring("jsonParam=".length()), new String(Base64Codec.decode(f.get("jsonParam")), "GBK"));

		// the reply's login cookie is kept for the dispatcher and sent back with later requests
		assertEquals("sso42", CookieUtils.getSmsNoPwdLoginCookie());
		assertEquals("SmsNoPwdLoginCookie=sso42", CookieStore.getInstance().getCookie(DISPATCHER));
		MainApplication.userInfo = new UserInfo();
		assertTrue(HttpRequestClient.buildCookies(DISPATCHER).contains("SmsNoPwdLoginCookie=sso42"));
	}
}
