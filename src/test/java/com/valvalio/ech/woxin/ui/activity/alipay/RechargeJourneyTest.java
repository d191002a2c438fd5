package com.valvalio.ech.woxin.ui.activity.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.RealTimeBillActivity;
import com.valvalio.ech.woxin.ui.activity.ServerRule;
import com.valvalio.ech.woxin.ui.activity.alipay.friend.RechargeItem;

import java.io.IOException;
import java.net.ServerSocket;
import java.security.KeyPair;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * Top-up from the bill screen's recharge bar for a new user of the store at a grade of its own (30 yuan at
 * 9.5, 3 yuan reward), then Alipay or WeChat: the server prices the order in fen, the confirm screen shows it
 * in yuan, the order is signed and sent at the discounted amount, and stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeJourneyTest {

	@Rule
	public ServerRule server = new ServerRule().loggedIn(1, true);

	/** The number typed into the row, and the server's answer for it waited for (the grades' ranges are rebuilt). */
	private static void type(final VoucherClientActivity v, String number) throws Exception {
		final Object ranges = v.rangeList;
		v.setPhoneMobile(number, 0, null);
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return v.rangeList != ranges;
			}
		}));
	}

	/** From the bill screen to the recharge screen, the new user's number and the 30 yuan grade; the chosen channel submitted. */
	private Intent submit(int channel) throws Exception {
		server.store().getJSONObject("users").put("13912345678", new JSONObject().put("password", "1").put("profile", new JSONObject()));
		server.pub("voucherInfo").getJSONArray("provinceAct").getJSONObject(0).put("gradeMoney", "30").put("giveMoney", "9.5")
				.put("rewardFee", "3");
		RealTimeBillActivity bill = Robolectric.buildActivity(RealTimeBillActivity.class).setup().get();
		bill.findViewById(R.id.other_service_query_bar).performClick();
		VoucherClientActivity v = Robolectric.buildActivity(VoucherClientActivity.class, shadowOf(bill).getNextStartedActivity())
				.setup().get();
		final GridView channels = (GridView) v.findViewById(R.id.grid_view);
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return channels.getAdapter() != null && channels.getAdapter().getCount() == 2;
			}
		}));
		// a number short of 11 digits keeps the submit off, and so does one that is not the carrier's
		v.setPhoneMobile("1380000", 0, null);
		v.selectPhoneGrade(0, 0);
		assertFalse(v.submitButton.isEnabled());
		type(v, "13900000009");
		v.selectPhoneGrade(0, 0);
		assertEquals("该号码不是本网用户", v.mobileError);
		assertFalse(v.submitButton.isEnabled());
		type(v, "13912345678");
		v.selectPhoneGrade(0, 0);
		assertEquals("￥28.5", ((TextView) v.findViewById(R.id.voucher_total_price)).getText().toString());
		channels.performItemClick(channels.getChildAt(channel), channel, channel);
		assertEquals("13912345678", ((RechargeItem) v.phoneEntries.get(0)).getName());
		assertEquals("30.0", ((RechargeItem) v.phoneEntries.get(0)).getCode());
		v.findViewById(R.id.submit_btn).performClick();

		final VoucherClientActivity screen = v;
		final Intent[] next = new Intent[1];
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(screen).getNextStartedActivity();
				return next[0] != null;
			}
		}));
		assertEquals("13912345678", next[0].getStringExtra("phone"));
		assertTrue(next[0].getStringExtra("orderNo").startsWith("E"));
		return next[0];
	}

	/** The confirm screen's row (number, grade, amount to pay, channel, amount, discount, reward) and total, in yuan. */
	private static void assertConfirmShows(android.app.Activity order, int list, String channel, int total) {
		assertEquals(Arrays.asList("13912345678", "30元", "28.5元", channel, "30元", "充值95折", "充30送3元"),
				ServerRule.texts(order.findViewById(list)));
		assertEquals("28.5元", ((TextView) order.findViewById(total)).getText().toString());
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
		Intent next = submit(0);
		assertEquals(VoucherOrderActivity.class.getName(), next.getComponent().getClassName());
		VoucherOrderActivity order = Robolectric.buildActivity(VoucherOrderActivity.class, next).setup().get();
		assertConfirmShows(order, R.id.orderList, "支付宝充值", R.id.amountText);
		// the order is for the discounted amount, from the store's merchant, and its one-line signature verifies
		// with the server's public key
		String info = order.buildOrderParams();
		assertTrue(info, info.startsWith("partner=\"2088101122136241\"&seller_id=\"pay@mobile-service.example\""));
		assertTrue(info, info.contains("&total_fee=\"28.5\""));
		Signature rsa = Signature.getInstance("SHA1WithRSA");
		rsa.initVerify(((KeyPair) ServerRule.field(server.server.api, "alipayKeys")).getPublic());
		rsa.update(info.getBytes("UTF-8"));
		assertTrue(rsa.verify(Base64.getDecoder().decode(order.signContent(info))));
		order.findViewById(R.id.confirmOrder).performClick();
		assertEquals("支付失败", awaitToast());
		assertFalse(order.isFinishing());
		assertNull(shadowOf(order).getNextStartedActivity());
	}

	@Test
	public void wechatTopUpEndsUnpaid() throws Exception {
		ServerRule.ordinaryDay();
		ResolveInfo wechat = new ResolveInfo();
		wechat.activityInfo = new ActivityInfo();
		wechat.activityInfo.packageName = "com.tencent.mm";
		wechat.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), wechat);
		Intent next = submit(1);
		assertEquals(VoucherOrderWxActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("4", next.getStringExtra("payType"));

		// the next visit offers the number as a recent one; picked from the list, it fills the row
		final VoucherClientActivity again = Robolectric.buildActivity(VoucherClientActivity.class).setup().get();
		// the screen's number rows come with its voucher reply
		assertTrue(ServerRule.await(() -> again.phoneEntries != null));
		again.showHistoryForPhone(0, again.findViewById(R.id.submit_btn));
		new ContactItemClickListener(again).onItemClick(null, null, 0, 0);
		assertEquals("13912345678", ((RechargeItem) again.phoneEntries.get(0)).getName());

		// the confirm asks WeChat pay's order server (its stand-in, behind one that keeps the order) for a prepay id,
		// signs the pay request and hands it to WeChat, whose stand-in pays nothing: no result screen
		final String[] sent = new String[1];
		HttpServer wx = ServerRule.serve("/pay/unifiedorder", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				sent[0] = new String(ServerRule.read(ex.getRequestBody()), "UTF-8");
				ServerRule.reply(ex, 200, AppServer.unifiedOrder(sent[0]).getBytes("UTF-8"));
			}
		});
		System.setProperty("wxpay.server.url", "http://127.0.0.1:" + wx.getAddress().getPort());
		VoucherOrderWxActivity order = Robolectric.buildActivity(VoucherOrderWxActivity.class, next).setup().get();
		assertConfirmShows(order, R.id.order_listview, "微信充值", R.id.recharge_money);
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
		wx.stop(0);
		// the order's Chinese body arrives as it was written, for the discounted amount in fen
		assertTrue(sent[0], sent[0].contains("<body>充值30.0元话费(13912345678)</body>"));
		assertTrue(sent[0], sent[0].contains("<total_fee>2850</total_fee>"));

		// with the order server out of reach there is no prepay id, and the screen says the order is unpaid
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("wxpay.server.url", "http://127.0.0.1:" + closed.getLocalPort());
		closed.close();
		order = Robolectric.buildActivity(VoucherOrderWxActivity.class, next).setup().get();
		order.findViewById(R.id.order_commit_button).performClick();
		assertEquals("获取微信支付订单失败，未支付", awaitToast());
		assertNull(order.prepayResult);
	}

	/** The confirm screen's intent for the numbers' top-ups, face values in yuan and amounts to pay in fen. */
	private static Intent order(Class<?> screen, String phones, String money, String moneyOrc, String moneySrc,
			String rewardMoney) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("phone", phones).putExtra("money", money)
				.putExtra("moneyOrc", moneyOrc).putExtra("moneySrc", moneySrc).putExtra("rewardMoney", rewardMoney)
				.putExtra("orderNo", "E1").putExtra("account", "seller@example");
	}

	@Test
	public void alipayTotalOfTwoNumbersKeepsEveryCent() throws Exception {
		// 19.90 + 9.90 yuan sum to a double just under 29.80; the order is still for 29.80
		ServerRule.ordinaryDay();
		Intent intent = order(VoucherOrderActivity.class, "13912345678,13800000002", "20,10", "2000,1000", "1990,990", "0,0");
		VoucherOrderActivity order = Robolectric.buildActivity(VoucherOrderActivity.class, intent.putExtra("payType", "2"))
				.setup().get();
		String info = order.buildOrderParams();
		assertTrue(info, info.contains("&total_fee=\"29.8\""));
	}

	@Test
	public void wechatFeeInFenKeepsEveryFen() throws Exception {
		// 19.90 yuan is 1990 fen, and 19.90 + 9.90 yuan is 2980 fen, though neither is exact as a double
		ServerRule.ordinaryDay();
		Intent one = order(VoucherOrderWxActivity.class, "13912345678", "20", "2000", "1990", "0").putExtra("payType", "4");
		String sent = Robolectric.buildActivity(VoucherOrderWxActivity.class, one).setup().get().buildUnifiedOrder();
		assertTrue(sent, sent.contains("<total_fee>1990</total_fee>"));
		Intent two = order(VoucherOrderWxActivity.class, "13912345678,13800000002", "20,10", "2000,1000", "1990,990", "0,0")
				.putExtra("payType", "4");
		sent = Robolectric.buildActivity(VoucherOrderWxActivity.class, two).setup().get().buildUnifiedOrder();
		assertTrue(sent, sent.contains("<total_fee>2980</total_fee>"));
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
