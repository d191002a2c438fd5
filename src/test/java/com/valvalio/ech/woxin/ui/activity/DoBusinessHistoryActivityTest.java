package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;

import android.os.Message;
import android.support.v4.view.ViewPager;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.Detail;
import com.valvalio.ech.woxin.ui.fragments.DoBusinessFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Business history: the last six months as pages, oldest first, each holding that month's records.
 */
@RunWith(RobolectricTestRunner.class)
public class DoBusinessHistoryActivityTest {

	@Rule
	public ServerRule user = new ServerRule(null).loggedIn(0, false);

	private static Detail record(Calendar when) {
		Detail d = new Detail();
		d.setSubtitle(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(when.getTime()));
		return d;
	}

	@Test
	public void recordsLandOnTheirMonthPage() {
		DoBusinessHistoryActivity a = Robolectric.buildActivity(DoBusinessHistoryActivity.class).setup().get();
		Calendar now = Calendar.getInstance();
		assertEquals(6, a.monthTitles.size());
		assertEquals((now.get(Calendar.MONTH) + 1) + "月", a.monthTitles.get(5));

		Calendar lastMonth = Calendar.getInstance();
		lastMonth.set(Calendar.DAY_OF_MONTH, 1);
		lastMonth.add(Calendar.MONTH, -1);
		List records = new ArrayList();
		records.add(record(now));
		records.add(record(now));
		records.add(record(lastMonth));
		new BusinessHistoryHandler(a).handleMessage(Message.obtain(null, 2, records));

		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		BusinessHistoryPagerAdapter adapter = (BusinessHistoryPagerAdapter) pager.getAdapter();
		assertEquals(6, adapter.getCount());
		assertEquals(2, ((DoBusinessFragment) adapter.getItem(5)).getRecords().size());
		assertEquals(1, ((DoBusinessFragment) adapter.getItem(4)).getRecords().size());
		assertEquals(0, ((DoBusinessFragment) adapter.getItem(0)).getRecords().size());

		// a second answer replaces the pages instead of adding six more
		new BusinessHistoryHandler(a).handleMessage(Message.obtain(null, 2, records));
		assertEquals(6, ((BusinessHistoryPagerAdapter) pager.getAdapter()).getCount());
	}
}
