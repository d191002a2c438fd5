package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * Daily shake against the server stand-in: the shakes left come from the count query; a draw
 * that the server refuses (no session) shows its reason.
 */
@RunWith(RobolectricTestRunner.class)
public class ActShakeServerTest {

	private AppServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static boolean await(java.util.concurrent.Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (c.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	@Test
	public void countFromServerThenRefusedDraw() throws Exception {
		File dir = Files.createTempDirectory("shake-store").toFile();
		String store = "{\"users\":{},\"public\":{\"shake\":{\"cnt\":\"2\",\"desc\":\"每天可摇2次\","
				+ "\"descUrl\":\"http://wap.example/shake\",\"backGround\":\"\"}},"
				+ "\"reads\":{\"/shake queryShakeCnt\":\"shake\"}}";
		Files.write(new File(dir, "store.json").toPath(), store.getBytes("UTF-8"));
		server = new AppServer(0, dir).start();
		server.useAsProxy();

		final ActShakeActivity activity = Robolectric.buildActivity(ActShakeActivity.class).setup().get();
		assertTrue(await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return "今天你还可以摇2次".equals(activity.countText.getText().toString());
			}
		}));
		assertTrue(activity.canShake);
		assertEquals("每天可摇2次", activity.descText.getText().toString());
		assertEquals(View.VISIBLE, activity.descLinkView.getVisibility());

		activity.handleShake();
		assertTrue(await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		}));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}
}
