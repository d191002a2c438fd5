package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.valvalio.ech.woxin.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Promotions: the activity types fill the grid and the activities fill the list; offline ends in error. */
@RunWith(RobolectricTestRunner.class)
public class PreferentialActivityTest {

	@Rule
	public ServerRule server = new ServerRule(null);

	private static String activity(String id, String title, String level) {
		return "{\"fPkid\":\"" + id + "\",\"fTitle\":\"" + title + "\",\"fLink\":\"http://wap.portal.example/act" + id
				+ ".html\",\"fStartTime\":\"2026-12-01\",\"fEndTime\":\"2026-12-31\",\"state\":\"" + level + "\"}";
	}

	@Test
	public void typesFillTheGridAndActivitiesTheList() throws Exception {
		server.start("{\"users\":{},\"public\":{"
				+ "\"actTypes\":{\"activityTypeList\":[{\"fPkid\":\"11\",\"fName\":\"话费优惠\",\"fState\":\"1\",\"fCreateTime\":\"2026-01-01\"},"
				+ "{\"fPkid\":\"12\",\"fName\":\"流量优惠\",\"fState\":\"1\",\"fCreateTime\":\"2026-01-02\"}]},"
				+ "\"actInfos\":{\"activityList\":[" + activity("1", "充100送20", "0") + "," + activity("2", "流量半价", "1")
				+ "," + activity("3", "新机直降", "0") + "]}},"
				+ "\"reads\":{\"/youhuiAct queryActivtyType\":\"actTypes\",\"/youhuiAct queryActivtyInfos\":\"actInfos\"}}");
		final PreferentialActivity a = Robolectric.buildActivity(PreferentialActivity.class).setup().get();
		final GridView grid = (GridView) a.findViewById(R.id.preferential_typegrid);
		final ListView list = (ListView) a.findViewById(R.id.preferential_infolist);
		ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return grid.getAdapter().getCount() == 3 && list.getAdapter().getCount() == 3;
			}
		});
		// The two server types and 全部 after them.
		assertEquals("types", 3, grid.getAdapter().getCount());
		assertEquals("全部", ((com.valvalio.ech.woxin.model.SimpleInfo) grid.getAdapter().getItem(2)).getName());
		assertEquals("activities", 3, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.preferential_gridly).getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.preferential_loading).getVisibility());
	}

	@Test
	public void offlineEndsInTheErrorPanel() {
		ServerRule.offline();
		PreferentialActivity a = Robolectric.buildActivity(PreferentialActivity.class).setup().get();
		ServerRule.idleFor(1000);
		assertTrue(ServerRule.showsError(a.findViewById(R.id.preferential_loading)));
	}

	@Test
	public void theTitleShareButtonSharesThePromotions() {
		ServerRule.offline();
		PreferentialActivity a = Robolectric.buildActivity(PreferentialActivity.class).setup().get();
		a.findViewById(R.id.title_widget_right_layout).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("2", started.getStringExtra("shareType"));
	}
}
