package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.fragments.RechargeRecordFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Recharge history: six month tabs ending with this month, each holding the records whose pay time
 * falls in it; older records are left out.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeRecordsActivityTest {

	@Rule
	public ServerRule server = new ServerRule(ServerRule.publicRead("/persInfoService queryRechargeHistory", "recharge",
			"[" + record(0, "50") + "," + record(1, "30") + "," + record(1, "20") + "," + record(8, "100") + "]")).loggedIn(0, false);
	private RechargeRecordsActivity activity;

	private static String monthsAgo(int months) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 15);
		c.add(Calendar.MONTH, -months);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
	}

	private static String monthTitle(int months) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -months);
		return (c.get(Calendar.MONTH) + 1) + "月";
	}

	private static String record(int monthsAgo, String money) {
		return "{\"channel\":\"网上营业厅\",\"time\":\"" + monthsAgo(monthsAgo) + "\",\"money\":\"" + money + "\"}";
	}

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(RechargeRecordsActivity.class).setup().get();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return pager().getAdapter() != null;
			}
		}));
	}

	private ViewPager pager() {
		return (ViewPager) activity.findViewById(R.id.vpRecords);
	}

	private int recordsIn(int page) {
		return ((RechargeRecordFragment) ((android.support.v4.app.FragmentPagerAdapter) pager().getAdapter())
				.getItem(page)).getRecords().size();
	}

	@Test
	public void recordsAreGroupedByTheMonthOfTheirPayTime() {
		PagerAdapter adapter = pager().getAdapter();
		assertEquals(6, adapter.getCount());
		assertEquals(monthTitle(0), adapter.getPageTitle(5));
		assertEquals(monthTitle(5), adapter.getPageTitle(0));
		assertEquals(1, recordsIn(5));
		assertEquals(2, recordsIn(4));
		int all = 0;
		for (int i = 0; i < 6; i++) {
			all += recordsIn(i);
		}
		// The record of eight months ago has no tab.
		assertEquals(3, all);
		assertEquals(5, pager().getCurrentItem());
	}

	@Test
	public void aReloadKeepsSixTabs() throws Exception {
		final PagerAdapter first = pager().getAdapter();
		activity.loadMonths();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return pager().getAdapter() != first;
			}
		}));
		assertEquals(6, pager().getAdapter().getCount());
		assertEquals(monthTitle(0), pager().getAdapter().getPageTitle(5));
		assertEquals(1, recordsIn(5));
	}
}
