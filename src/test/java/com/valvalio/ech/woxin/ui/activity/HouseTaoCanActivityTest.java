package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.ExtendedInfo;
import com.valvalio.ech.woxin.model.ItemMap;
import com.valvalio.ech.woxin.model.Section;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Package usage: one bar group per kind that has items, or the empty page. */
@RunWith(RobolectricTestRunner.class)
public class HouseTaoCanActivityTest {

	@Rule
	public ServerRule user = new ServerRule(null).loggedIn(1, false);

	private static ExtendedInfo usage(String name, String used, String total) {
		ExtendedInfo e = new ExtendedInfo();
		e.setNickname(name);
		e.setUsed(used);
		e.setTotal(total);
		e.setRemark("本月有效");
		return e;
	}

	@Test
	public void groupsFollowTheUsage() {
		HouseTaoCanActivity a = Robolectric.buildActivity(HouseTaoCanActivity.class).setup().get();
		ItemMap map = new ItemMap();
		Section flow = new Section();
		flow.setTitle("国内流量");
		flow.setColumns(2);
		flow.addItem(usage("4G流量包", "120", "500"));
		flow.addItem(usage("套餐内流量", "300", "1024"));
		map.putItem(2, flow);
		a.handleQueryResult(map);

		LinearLayout groups = (LinearLayout) a.findViewById(R.id.mobile_platfrom_adjustment_content);
		assertEquals(1, groups.getChildCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.mobile_platfrom_adjustment_tip).getVisibility());

		a.handleQueryResult(new ItemMap());
		assertEquals(0, groups.getChildCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ui_empty).getVisibility());
	}

	@Test
	public void aRowWithoutAUsedAmountShowsNothingUsed() {
		HouseTaoCanActivity a = Robolectric.buildActivity(HouseTaoCanActivity.class).setup().get();
		ItemMap map = new ItemMap();
		Section flow = new Section();
		flow.setTitle("国内流量");
		flow.setColumns(2);
		flow.addItem(usage("4G流量包", "", "500"));
		map.putItem(2, flow);
		a.handleQueryResult(map);

		List<String> texts = ServerRule.texts(a.findViewById(R.id.mobile_platfrom_adjustment_content));
		assertTrue(texts.toString(), texts.contains("已用0.0"));
		assertTrue(texts.toString(), texts.contains("剩余500.0"));
	}
}
