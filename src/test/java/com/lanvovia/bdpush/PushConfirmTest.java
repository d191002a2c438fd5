package com.lanvovia.bdpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lanvovia.bdpush.util.SignUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Receipt of a push message: a signed form POST to the configured confirm address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushConfirmTest {

	private HttpServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop(0);
	}

	@Test
	public void confirmIsSignedAndPosted() throws Exception {
		final Map<String, String> form = new HashMap<String, String>();
		final CountDownLatch got = new CountDownLatch(1);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/confirm", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[512];
				int n;
				while ((n = in.read(buf)) != -1) bos.write(buf, 0, n);
				for (String pair : bos.toString("UTF-8").split("&")) {
					String[] kv = pair.split("=", 2);
					form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
				}
				ex.sendResponseHeaders(200, -1);
				ex.close();
				got.countDown();
			}
		});
		server.start();

		Application app = RuntimeEnvironment.getApplication();
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData;
		meta.putString("baidu_confirm_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/confirm");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("push_channelId", "CH")
				.putString("push_userId", "US").commit();
		PushMessage msg = new PushMessage();
		msg.setContentId("M123");
		msg.setTelnumber("13800000000");

		MessageParser.sendConfirm(app, msg, null);
		assertTrue(got.await(5, TimeUnit.SECONDS));
		assertEquals("YOUR_PUSH_API_KEY", form.get("apiKey"));
		assertEquals("M123", form.get("msgId"));
		assertEquals("CH_US", form.get("deviceToken"));
		assertEquals("1", form.get("platform"));
		assertEquals("13800000000", form.get("mobile"));
		assertEquals(SignUtil.sign("YOUR_PUSH_API_KEYM123CH_US1" + form.get("timestamp")), form.get("sign"));
	}
}
