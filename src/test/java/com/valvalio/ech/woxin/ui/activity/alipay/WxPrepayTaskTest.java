package com.valvalio.ech.woxin.ui.activity.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Web-shop WeChat pay with a prepay id from the shop: the order is announced to the page and the
 * home screen (type 3), the pay request goes to WeChat, and as no WeChat client answers, nothing
 * reports the order paid (type 1).
 */
@RunWith(RobolectricTestRunner.class)
public class WxPrepayTaskTest {

	@Test
	public void orderIsAnnouncedAndStaysUnpaid() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new WxPrepayTask(activity, "1.00", "ORDER1", "话费", "http://notify.example/", "wxapp", "mch1",
				"key1", com.f.a.b.g.c.a(activity, "wxapp"), "PREPAY1", "body").execute();

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		long end = System.currentTimeMillis() + 3000;
		while (sent.size() < 2 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, sent.size());
		assertEquals("com.alik.ech.woxin.WXORDER_home", sent.get(0).getAction());
		assertEquals(3, sent.get(0).getIntExtra("type", 0));
		assertEquals("PREPAY1", sent.get(0).getStringExtra("prepayId"));
		assertEquals("com.alik.ech.woxin.WXORDER", sent.get(1).getAction());
		assertEquals("ORDER1", sent.get(1).getStringExtra("orderNum"));
		for (Intent i : sent) {
			assertTrue(i.getIntExtra("type", 0) != 1);
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
