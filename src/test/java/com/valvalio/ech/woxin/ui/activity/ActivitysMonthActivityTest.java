package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Promotions calendar: this month and the next one, never further. */
@RunWith(RobolectricTestRunner.class)
public class ActivitysMonthActivityTest {

	@Test
	public void showsThisMonthAndOnlyTheNext() {
		ActivitysMonthActivity a = Robolectric.buildActivity(ActivitysMonthActivity.class).setup().get();
		TextView month = (TextView) a.findViewById(R.id.calendar_main_month);
		int now = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int next = now % 12 + 1;
		assertEquals(now + "月", month.getText().toString());

		a.findViewById(R.id.calendar_main_next).performClick();
		assertEquals(next + "月", month.getText().toString());
		a.findViewById(R.id.calendar_main_next).performClick();
		assertEquals(next + "月", month.getText().toString());

		a.findViewById(R.id.calendar_main_prev).performClick();
		assertEquals(now + "月", month.getText().toString());
	}
}
