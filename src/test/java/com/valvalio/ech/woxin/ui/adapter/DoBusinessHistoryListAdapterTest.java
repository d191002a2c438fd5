package com.valvalio.ech.woxin.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.Detail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A business history row puts each field of the record in the view named for it, and the
 * divider before the location shows only when there is a location.
 */
@RunWith(RobolectricTestRunner.class)
public class DoBusinessHistoryListAdapterTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowShowsNameTimeAndLocation() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Detail d = new Detail();
		d.setTitle("流量套餐办理");
		d.setTime("2026-12-01 10:20");
		d.setSubtitle("营业厅");
		d.setDate("13800000000");
		d.setLocation("昆明");
		d.setRemark("已受理");
		d.setCode("A001");
		Detail empty = new Detail();
		empty.setTitle("彩铃");
		empty.setLocation("0");
		List list = new ArrayList();
		list.add(d);
		list.add(empty);
		DoBusinessHistoryListAdapter adapter = new DoBusinessHistoryListAdapter(activity);
		adapter.setDataSource(list);
		ListView parent = new ListView(activity);

		View row = adapter.getView(0, null, parent);
		assertEquals("流量套餐办理", text(row, R.id.workOrder_name));
		assertEquals("2026-12-01 10:20", text(row, R.id.workOrder_time));
		assertEquals("营业厅", text(row, R.id.workOrder_branch));
		assertEquals("13800000000", text(row, R.id.workOrder_phone));
		assertEquals("昆明", text(row, R.id.string_label));
		assertEquals("已受理", text(row, R.id.workOrder_apply));
		assertEquals("A001", text(row, R.id.workOrder_number_text));
		assertEquals(View.VISIBLE, row.findViewById(R.id.vertical_divider).getVisibility());

		View second = adapter.getView(1, null, parent);
		assertEquals("彩铃", text(second, R.id.workOrder_name));
		assertEquals(View.GONE, second.findViewById(R.id.vertical_divider).getVisibility());
	}
}
