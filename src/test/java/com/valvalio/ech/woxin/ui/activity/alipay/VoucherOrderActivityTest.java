package com.valvalio.ech.woxin.ui.activity.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.ServerRule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Alipay confirm screen: lists the order, and confirming runs the payment; as the payment is not
 * completed, the screen says so, stays open and opens no success screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherOrderActivityTest {

	@After
	public void tearDown() {
		ServerRule.reset();
	}

	@Test
	public void unpaidOrderStaysOnTheConfirmScreen() throws Exception {
		ServerRule.ordinaryDay();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoucherOrderActivity.class);
		intent.putExtra("phone", "13800000000");
		intent.putExtra("moneyOrc", "4900");
		intent.putExtra("moneySrc", "4900");
		intent.putExtra("money", "50");
		intent.putExtra("rewardMoney", "0");
		intent.putExtra("orderNo", "NO1");
		intent.putExtra("payType", "2");
		intent.putExtra("url", "http://notify.example/");
		intent.putExtra("account", "seller@example");
		intent.putExtra("pid", "2088000000000000");
		intent.putExtra("prikey", "key");
		intent.putExtra("pubkey", "pub");
		VoucherOrderActivity activity = Robolectric.buildActivity(VoucherOrderActivity.class, intent).setup().get();
		assertEquals("49.0元", ((TextView) activity.findViewById(R.id.amountText)).getText().toString());

		activity.findViewById(R.id.confirmOrder).performClick();
		long end = System.currentTimeMillis() + 3000;
		while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
