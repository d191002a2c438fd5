package com.valvalio.ech.woxin.ui.activity.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.cookie.CookieStore;
import com.valvalio.ech.woxin.ui.activity.RealTimeBillActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.friend.RechargeItem;
import com.valvalio.ech.woxin.utils.ServiceHoursUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * Top-up from the bill screen's recharge bar against the real store: another number, the 50 yuan
 * grade, Alipay; the server makes an unpaid order, and the confirm screen reports the payment failed.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeJourneyTest {

	private AppServer server;

	@SuppressWarnings("unchecked")
	@Before
	public void setUp() throws Exception {
		server = new AppServer(0, new File("stubs/server/data")).start();
		server.useAsProxy();
		UserInfo user = new UserInfo();
		user.setMobile("13800000001");
		user.setClientLoginState(1);
		MainApplication.userInfo = user;
		Field f = AppServer.class.getDeclaredField("api");
		f.setAccessible(true);
		Object api = f.get(server);
		Field sessions = api.getClass().getDeclaredField("sessions");
		sessions.setAccessible(true);
		((Map<String, String>) sessions.get(api)).put("recharge", "13800000001");
		CookieStore.getInstance().clear();
		CookieStore.getInstance().saveCookie("http://api.mobile-service.example/appsrv/actionDispatcher.do",
				"JSESSIONID=recharge; Path=/");
	}

	@After
	public void tearDown() {
		MainApplication.userInfo = null;
		CookieStore.getInstance().clear();
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static boolean await(Callable<Boolean> c) throws Exception {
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
	public void alipayTopUpEndsUnpaid() throws Exception {
		Assume.assumeTrue(ServiceHoursUtil.isWithinServiceHours());
		RealTimeBillActivity bill = Robolectric.buildActivity(RealTimeBillActivity.class).setup().get();
		bill.findViewById(R.id.other_service_query_bar).performClick();
		Intent open = shadowOf(bill).getNextStartedActivity();

		final VoucherClientActivity v = Robolectric.buildActivity(VoucherClientActivity.class, open).setup().get();
		final GridView channels = (GridView) v.findViewById(R.id.grid_view);
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return channels.getAdapter() != null && channels.getAdapter().getCount() == 2;
			}
		}));
		v.setPhoneMobile("13800000002", 0, null);
		for (int i = 0; i < 15; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		v.selectPhoneGrade(0, 0);
		channels.performItemClick(channels.getChildAt(0), 0, 0);
		assertEquals("13800000002", ((RechargeItem) v.phoneEntries.get(0)).getName());
		assertEquals("50.0", ((RechargeItem) v.phoneEntries.get(0)).getCode());
		v.findViewById(R.id.submit_btn).performClick();

		final Intent[] next = new Intent[1];
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(v).getNextStartedActivity();
				return next[0] != null;
			}
		}));
		assertEquals(VoucherOrderActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("13800000002", next[0].getStringExtra("phone"));
		assertTrue(next[0].getStringExtra("orderNo").startsWith("E"));

		VoucherOrderActivity order = Robolectric.buildActivity(VoucherOrderActivity.class, next[0]).setup().get();
		order.findViewById(R.id.confirmOrder).performClick();
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		}));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(order.isFinishing());
		assertNull(shadowOf(order).getNextStartedActivity());
	}
}
