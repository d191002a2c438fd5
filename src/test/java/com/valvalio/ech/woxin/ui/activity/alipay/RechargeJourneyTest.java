package com.valvalio.ech.woxin.ui.activity.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.RealTimeBillActivity;
import com.valvalio.ech.woxin.ui.activity.ServerRule;
import com.valvalio.ech.woxin.ui.activity.alipay.friend.RechargeItem;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Top-up against the real store: another number, the 50 yuan grade, then Alipay (from the bill screen's
 * recharge bar) or WeChat; the server makes an unpaid order, and the confirm screen reports it unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeJourneyTest {

	@Rule
	public ServerRule server = new ServerRule().loggedIn(1, true);

	/** The recharge screen with its channels loaded, another number and the 50 yuan grade; the chosen channel submitted. */
	private static Intent submit(VoucherClientActivity v, int channel) throws Exception {
		final GridView channels = (GridView) v.findViewById(R.id.grid_view);
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return channels.getAdapter() != null && channels.getAdapter().getCount() == 2;
			}
		}));
		// a number short of 11 digits keeps the submit off
		v.setPhoneMobile("1380000", 0, null);
		v.selectPhoneGrade(0, 0);
		assertFalse(v.submitButton.isEnabled());
		v.setPhoneMobile("13800000002", 0, null);
		for (int i = 0; i < 15; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		v.selectPhoneGrade(0, 0);
		// the 50 yuan grade at the store's 9.8 discount
		assertEquals("￥49.0", ((TextView) v.findViewById(R.id.voucher_total_price)).getText().toString());
		channels.performItemClick(channels.getChildAt(channel), channel, channel);
		assertEquals("13800000002", ((RechargeItem) v.phoneEntries.get(0)).getName());
		assertEquals("50.0", ((RechargeItem) v.phoneEntries.get(0)).getCode());
		v.findViewById(R.id.submit_btn).performClick();

		final VoucherClientActivity screen = v;
		final Intent[] next = new Intent[1];
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(screen).getNextStartedActivity();
				return next[0] != null;
			}
		}));
		assertEquals("13800000002", next[0].getStringExtra("phone"));
		assertTrue(next[0].getStringExtra("orderNo").startsWith("E"));
		return next[0];
	}

	private static String awaitToast() throws Exception {
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		}));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void alipayTopUpEndsUnpaid() throws Exception {
		ServerRule.ordinaryDay();
		RealTimeBillActivity bill = Robolectric.buildActivity(RealTimeBillActivity.class).setup().get();
		bill.findViewById(R.id.other_service_query_bar).performClick();
		Intent open = shadowOf(bill).getNextStartedActivity();

		Intent next = submit(Robolectric.buildActivity(VoucherClientActivity.class, open).setup().get(), 0);
		assertEquals(VoucherOrderActivity.class.getName(), next.getComponent().getClassName());
		VoucherOrderActivity order = Robolectric.buildActivity(VoucherOrderActivity.class, next).setup().get();
		order.findViewById(R.id.confirmOrder).performClick();
		assertEquals("支付失败", awaitToast());
		assertFalse(order.isFinishing());
		assertNull(shadowOf(order).getNextStartedActivity());
	}

	@Test
	public void wechatTopUpEndsUnpaid() throws Exception {
		ServerRule.ordinaryDay();
		VoucherClientActivity v = Robolectric.buildActivity(VoucherClientActivity.class).setup().get();
		ResolveInfo wechat = new ResolveInfo();
		wechat.activityInfo = new ActivityInfo();
		wechat.activityInfo.packageName = "com.tencent.mm";
		wechat.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
		shadowOf(v.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), wechat);
		Intent next = submit(v, 1);
		assertEquals(VoucherOrderWxActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("4", next.getStringExtra("payType"));

		// the next visit offers the number as a recent one; picked from the list, it fills the row
		VoucherClientActivity again = Robolectric.buildActivity(VoucherClientActivity.class).setup().get();
		again.showHistoryForPhone(0, again.findViewById(R.id.submit_btn));
		new ContactItemClickListener(again).onItemClick(null, null, 0, 0);
		assertEquals("13800000002", ((RechargeItem) again.phoneEntries.get(0)).getName());

		// the confirm asks WeChat pay's order server (its stand-in) for a prepay id, signs the pay request and hands
		// it to WeChat, whose stand-in pays nothing: no result screen
		VoucherOrderWxActivity order = Robolectric.buildActivity(VoucherOrderWxActivity.class, next).setup().get();
		order.findViewById(R.id.order_commit_button).performClick();
		final VoucherOrderWxActivity confirm = order;
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return confirm.prepayResult != null;
			}
		}));
		assertEquals("wx" + next.getStringExtra("orderNo"), confirm.prepayResult.get("prepay_id"));
		assertEquals("wx0a1b2c3d4e5f6a7b", confirm.prepayInfo.c);
		assertEquals(32, confirm.prepayInfo.i.length());
		assertNull(shadowOf(order).getNextStartedActivity());

		// with the order server out of reach there is no prepay id, and the screen says the order is unpaid
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("wxpay.server.url", "http://127.0.0.1:" + closed.getLocalPort());
		closed.close();
		order = Robolectric.buildActivity(VoucherOrderWxActivity.class, next).setup().get();
		order.findViewById(R.id.order_commit_button).performClick();
		assertEquals("获取微信支付订单失败，未支付", awaitToast());
		assertNull(order.prepayResult);
	}

	@Test
	public void theNightlySettlementStopsThePayment() throws Exception {
		// 23:50-00:05 Alipay and WeChat settle: the confirm screen says so and its button stays off
		ServerRule.clockAt(23, 55);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoucherOrderActivity.class)
				.putExtra("phone", "13800000002").putExtra("moneyOrc", "49.0").putExtra("moneySrc", "0")
				.putExtra("money", "50").putExtra("rewardMoney", "0").putExtra("orderNo", "E1").putExtra("payType", "2")
				.putExtra("account", "seller@example");
		VoucherOrderActivity order = Robolectric.buildActivity(VoucherOrderActivity.class, intent).setup().get();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("23:50-次日0:05"));
		assertFalse(order.findViewById(R.id.confirmOrder).isEnabled());
	}
}
