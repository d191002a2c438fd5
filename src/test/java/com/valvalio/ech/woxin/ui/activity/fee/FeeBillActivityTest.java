package com.valvalio.ech.woxin.ui.activity.fee;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Consumption months: a yyyyMM month from the server becomes the tab title "M月"; a value too
 * short to hold a month gives no title.
 */
@RunWith(RobolectricTestRunner.class)
public class FeeBillActivityTest {

	@Test
	public void monthTitles() {
		FeeBillActivity activity = Robolectric.buildActivity(FeeBillActivity.class).get();
		assertEquals("5月", activity.formatMonthTitle("201405"));
		assertEquals("12月", activity.formatMonthTitle("201312"));
		assertEquals("", activity.formatMonthTitle("2014"));
	}
}
