package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.valvalio.ech.woxin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/** Live bill: today's spend, this month's spend and the balance from queryRealTimeCalls. */
@RunWith(RobolectricTestRunner.class)
public class RealTimeBillActivityTest {

	private AppServer server;

	@Before
	public void setUp() {
		MzScreens.login();
	}

	@After
	public void tearDown() {
		MzScreens.stop(server);
		MzScreens.logout();
	}

	@Test
	public void theThreeAmountsAreShown() throws Exception {
		server = MzScreens.server(MzScreens.publicRead("/consumeCondition queryRealTimeCalls", "calls",
				"{\"callBalance\":\"58.60\",\"monthExpense\":\"41.20\",\"dayExpense\":\"3.50\"}"));
		final RealTimeBillActivity a = Robolectric.buildActivity(RealTimeBillActivity.class).setup().get();
		assertTrue(MzScreens.await(new MzScreens.Condition() {
			public boolean met() {
				return !"--".equals(MzScreens.text(a.getWindow().getDecorView(), R.id.total_money_text));
			}
		}));
		View root = a.getWindow().getDecorView();
		assertEquals("3.50", MzScreens.text(root, R.id.total_money_text));
		assertEquals("41.20", MzScreens.text(root, R.id.other_money_text));
		assertEquals("58.60", MzScreens.text(root, R.id.other_of_other_money_text));
		assertEquals(View.VISIBLE, a.findViewById(R.id.total_origin_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.other_origin_layout).getVisibility());
	}

	@Test
	public void offlineEndsInTheErrorPanel() {
		MzScreens.offline();
		RealTimeBillActivity a = Robolectric.buildActivity(RealTimeBillActivity.class).setup().get();
		MzScreens.idleFor(1000);
		assertTrue(MzScreens.showsError(a.findViewById(R.id.loading_layout5)));
	}

	@Test
	public void theBottomBarOpensRecharge() {
		MzScreens.offline();
		RealTimeBillActivity a = Robolectric.buildActivity(RealTimeBillActivity.class).setup().get();
		a.findViewById(R.id.other_service_query_bar).performClick();
		assertEquals("com.valvalio.ech.woxin.ui.activity.alipay.VoucherClientActivity",
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
