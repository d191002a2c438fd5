package com.valvalio.ech.woxin.ui.activity.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.RealTimeBillActivity;
import com.valvalio.ech.woxin.ui.activity.ServerRule;
import com.valvalio.ech.woxin.ui.activity.alipay.friend.RechargeItem;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Top-up from the bill screen's recharge bar against the real store: another number, the 50 yuan
 * grade, Alipay; the server makes an unpaid order, and the confirm screen reports the payment failed.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeJourneyTest {

	@Rule
	public ServerRule server = new ServerRule().loggedIn(1, true);

	@Test
	public void alipayTopUpEndsUnpaid() throws Exception {
		ServerRule.ordinaryDay();
		RealTimeBillActivity bill = Robolectric.buildActivity(RealTimeBillActivity.class).setup().get();
		bill.findViewById(R.id.other_service_query_bar).performClick();
		Intent open = shadowOf(bill).getNextStartedActivity();

		final VoucherClientActivity v = Robolectric.buildActivity(VoucherClientActivity.class, open).setup().get();
		final GridView channels = (GridView) v.findViewById(R.id.grid_view);
		assertTrue(ServerRule.await(new Callable<Boolean>() {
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
		assertTrue(ServerRule.await(new Callable<Boolean>() {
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
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		}));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(order.isFinishing());
		assertNull(shadowOf(order).getNextStartedActivity());
	}
}
