package com.valvalio.ech.woxin.ui.activity.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pay result screen: shows the paid amount and order, and "continue recharging" closes the old
 * recharge screens (type 1 broadcasts) before opening a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherOrderStatusActivityTest {

	@Test
	public void paidOrderShowsAmountAndLeadsBackToRecharge() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoucherOrderStatusActivity.class);
		intent.putExtra("status", 1);
		intent.putExtra("orderNum", "NO1");
		intent.putExtra("count", "49.0");
		VoucherOrderStatusActivity activity = Robolectric.buildActivity(VoucherOrderStatusActivity.class, intent).setup().get();
		assertEquals("成功付款49.0元", ((TextView) activity.findViewById(R.id.amount)).getText().toString());
		assertEquals("订单号：NO1", ((TextView) activity.findViewById(R.id.orderNumber)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.failure).getVisibility());

		activity.findViewById(R.id.viewVoucherClient).performClick();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.ynmcc.alipay.Client", sent.get(0).getAction());
		assertEquals(1, sent.get(0).getIntExtra("type", 0));
		assertEquals("com.ynmcc.alipay.Order", sent.get(1).getAction());
		assertEquals(VoucherClientActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
