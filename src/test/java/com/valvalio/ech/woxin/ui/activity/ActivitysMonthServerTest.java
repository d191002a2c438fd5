package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Promotions calendar against the server stand-in: today's cell lists today's promotions only, and
 * subscribing to one of them subscribes that one (not the month's item at the same place); without a
 * login the subscription asks for one first.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitysMonthServerTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void setUp() throws Exception {
		Calendar today = Calendar.getInstance();
		Calendar other = Calendar.getInstance();
		other.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
		JSONArray acts = new JSONArray();
		acts.put(activity(201, "月初特惠", other.getTimeInMillis()));
		acts.put(activity(202, "今日流量包", today.getTimeInMillis()));
		acts.put(activity(203, "今日话费券", today.getTimeInMillis()));
		server.store().getJSONObject("public").put("activities", acts);
	}

	private static JSONObject activity(int id, String title, long start) throws Exception {
		return new JSONObject().put("fPkid", id).put("fTypeId", 1).put("fTitle", title).put("fIntroduce", title)
				.put("fLink", "http://wap.example/a/" + id).put("fChannel", "1").put("fSerialNumber", "A" + id)
				.put("fState", "1").put("fWeight", 1).put("fStartTime", start).put("fEndTime", start + 86400000L)
				.put("fCreateTime", start).put("imageUrl", "").put("imageUrl2", "");
	}

	private ActivitysMonthActivity startWithTodaysList() throws Exception {
		final ActivitysMonthActivity a = Robolectric.buildActivity(ActivitysMonthActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.calendar_main_list);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		}));
		return a;
	}

	private static Button rowButton(ActivitysMonthActivity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.calendar_main_list);
		ListAdapter adapter = list.getAdapter();
		return (Button) adapter.getView(position, null, list).findViewById(R.id.button_month_list_button);
	}

	@Test
	public void subscribingTheSecondOfTodayMarksThatOne() throws Exception {
		ServerRule.login(1);
		server.session();
		final ActivitysMonthActivity a = startWithTodaysList();
		assertEquals("立即订阅", rowButton(a, 1).getText().toString());
		rowButton(a, 1).performClick();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() throws Exception {
				return server.user().getJSONArray("attended").length() == 1 && "已经订阅".equals(rowButton(a, 1).getText().toString());
			}
		}));
		assertEquals("203", server.user().getJSONArray("attended").getString(0));
		assertEquals("订阅成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(rowButton(a, 0).isEnabled());
		assertFalse(rowButton(a, 1).isEnabled());
	}

	@Test
	public void subscribingWithoutLoginAsksForIt() throws Exception {
		MainApplication.userInfo = null;
		ActivitysMonthActivity a = startWithTodaysList();
		rowButton(a, 0).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(0, server.user().getJSONArray("attended").length());
	}
}
