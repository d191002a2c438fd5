package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.valvalio.ech.woxin.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Live bill: today's spend, this month's spend and the balance from queryRealTimeCalls. */
@RunWith(RobolectricTestRunner.class)
public class RealTimeBillActivityTest {

	@Rule
	public ServerRule server = new ServerRule(null).loggedIn(0, false);

	@Test
	public void theThreeAmountsAreShown() throws Exception {
		server.start(ServerRule.publicRead("/consumeCondition queryRealTimeCalls", "calls",
				"{\"callBalance\":\"58.60\",\"monthExpense\":\"41.20\",\"dayExpense\":\"3.50\"}"));
		final RealTimeBillActivity a = Robolectric.buildActivity(RealTimeBillActivity.class).setup().get();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return !"--".equals(ServerRule.text(a.getWindow().getDecorView(), R.id.total_money_text));
			}
		}));
		View root = a.getWindow().getDecorView();
		assertEquals("3.50", ServerRule.text(root, R.id.total_money_text));
		assertEquals("41.20", ServerRule.text(root, R.id.other_money_text));
		assertEquals("58.60", ServerRule.text(root, R.id.other_of_other_money_text));
		assertEquals(View.VISIBLE, a.findViewById(R.id.total_origin_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.other_origin_layout).getVisibility());
	}

	@Test
	public void offlineEndsInTheErrorPanel() {
		ServerRule.offline();
		RealTimeBillActivity a = Robolectric.buildActivity(RealTimeBillActivity.class).setup().get();
		ServerRule.idleFor(1000);
		assertTrue(ServerRule.showsError(a.findViewById(R.id.loading_layout5)));
	}

	@Test
	public void theBottomBarOpensRecharge() {
		ServerRule.offline();
		RealTimeBillActivity a = Robolectric.buildActivity(RealTimeBillActivity.class).setup().get();
		a.findViewById(R.id.other_service_query_bar).performClick();
		assertEquals("com.valvalio.ech.woxin.ui.activity.alipay.VoucherClientActivity",
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
