package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.HomeData;
import com.valvalio.ech.woxin.model.Item;
import com.valvalio.ech.woxin.model.Pair;
import com.valvalio.ech.woxin.ui.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Itemised detail: the table header from the titles, one row per record, and the totals strip.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonDetailActivityTest {

	@Rule
	public ServerRule user = new ServerRule(null).loggedIn(1, false);

	private static Pair title(String text, String prop) {
		Pair p = new Pair();
		p.setFirst(text);
		p.setSecond(prop);
		return p;
	}

	private CommonDetailActivity start() {
		Intent intent = new Intent().putExtra("title", "通话详单").putExtra("month", "202405").putExtra("queryType", "1");
		return Robolectric.buildActivity(CommonDetailActivity.class, intent).setup().get();
	}

	@Test
	public void recordsFillTheTableAndTheTotals() {
		CommonDetailActivity a = start();
		HomeData data = new HomeData();
		List<Pair> titles = new ArrayList<Pair>();
		titles.add(title("时间", "time"));
		titles.add(title("对方号码", "other"));
		titles.add(title("费用", "fee"));
		data.setBanners(titles);
		List rows = new ArrayList();
		for (int i = 0; i < 3; i++) {
			Map row = new HashMap();
			row.put("time", "05-0" + (i + 1));
			row.put("other", "1390000000" + i);
			row.put("fee", "0.20");
			rows.add(row);
		}
		data.setServices(rows);
		List totals = new ArrayList();
		Item total = new Item();
		total.setName("0.60");
		total.setValue("合计");
		totals.add(total);
		data.setNotices(totals);

		new CommonDetailHandler(a).handleMessage(Message.obtain(null, 4369, data));

		assertEquals(3, ((LinearLayout) a.findViewById(R.id.linearLayout_item_container)).getChildCount());
		assertEquals(3, ((ListView) a.findViewById(R.id.lv_detail)).getAdapter().getCount());
		HorizontalListView strip = (HorizontalListView) a.findViewById(R.id.ll_scroll_detail);
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertEquals("合计：0.60", ((Item) strip.getAdapter().getItem(0)).getValue() + "：" + ((Item) strip.getAdapter().getItem(0)).getName());
	}

	@Test
	public void nothingFoundShowsTheEmptyView() {
		CommonDetailActivity a = start();
		new CommonDetailHandler(a).handleMessage(Message.obtain(null, 4369, new HomeData()));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_empty_detail).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_detail).getVisibility());
	}
}
