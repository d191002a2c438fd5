package com.valvalio.ech.woxin.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.activity.ServerRule;
import com.valvalio.ech.woxin.ui.activity.business.BisTodoActivity;
import com.valvalio.ech.woxin.ui.activity.MoreServicesActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherClientActivity;
import com.valvalio.ech.woxin.ui.adapter.AdatperBanner;
import com.valvalio.ech.woxin.utils.FlowFormatter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home tab in HomeActivity against the server stand-in: /home fills the banners, the notice
 * line and the floors, the bundled menu DB fills the service grid, the popup shows; grid taps open
 * their target, and the flow and bill pull-down pages show the logged-in user's /queryGprs and
 * /XFMXQuery replies.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void homeOnItsFirstTab() throws Exception {
		ServerRule.bundledDb("TAB_MAIN");
	}

	private FragmentMain openHome() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final FragmentMain tab = (FragmentMain) home.getSupportFragmentManager().findFragmentByTag("TAB_MAIN");
		final ViewPager banners = (ViewPager) tab.getView().findViewById(R.id.bannerViewPager);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return ((AdatperBanner) banners.getAdapter()).getDataCount() > 0;
			}
		}));
		final LinearLayout floors = (LinearLayout) tab.getView().findViewById(R.id.layout_floor_container);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return floors.getChildCount() > 0;
			}
		}));
		return tab;
	}

	@Test
	public void homeShowsTheServersHomeAndTheGridOpensItsTarget() throws Exception {
		FragmentMain tab = openHome();
		View root = tab.getView();
		JSONObject home = server.pub("home");

		assertEquals(home.getJSONArray("homeBannerList").length(),
				((AdatperBanner) ((ViewPager) root.findViewById(R.id.bannerViewPager)).getAdapter()).getDataCount());
		JSONArray floors = home.getJSONArray("homeFloorList");
		int widgets = 0;
		String notice = null;
		for (int i = 0; i < floors.length(); i++) {
			JSONObject floor = floors.getJSONObject(i);
			if (floor.getInt("homeTypeId") == 1) {
				notice = floor.getJSONArray("homeFloors").getJSONObject(0).getString("name");
			} else {
				widgets++;
			}
		}
		assertEquals(notice, tab.noticeCurrentText.getText().toString());
		assertEquals(widgets, ((LinearLayout) root.findViewById(R.id.layout_floor_container)).getChildCount());
		// the floor items are on screen with their names
		String firstItem = floors.getJSONObject(1).getJSONArray("homeFloors").getJSONObject(0).getString("name");
		assertTrue(ServerRule.texts(root).contains(firstItem));

		// the grid comes from the bundled menu DB and ends with 更多; the bottom bar from its menu table
		GridView grid = (GridView) root.findViewById(R.id.fragment_home_biz_grid);
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals(5, tab.menuView.getItems().size());

		// the popup of the reply
		Dialog popup = ShadowDialog.getLatestDialog();
		assertNotNull(popup);
		assertTrue(ServerRule.texts(popup.getWindow().getDecorView()).contains(home.getJSONObject("popInfo").getString("content")));
		popup.dismiss();

		// 业务办理 and 充值缴费 are native entries open to everyone; 更多 opens the more-services grid
		Class[] opened = { BisTodoActivity.class, VoucherClientActivity.class, MoreServicesActivity.class };
		int[] cells = { 5, 6, 8 };
		for (int i = 0; i < cells.length; i++) {
			shadowOf(tab.getActivity()).clearNextStartedActivities();
			grid.performItemClick(grid.getAdapter().getView(cells[i], null, grid), cells[i], cells[i]);
			Intent started = shadowOf(tab.getActivity()).getNextStartedActivity();
			assertEquals(opened[i].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void aFloorItemWithNoStyleIsLeftOutAndTheRestShow() throws Exception {
		com.valvalio.ech.woxin.db.dao.localdb.DaoManager.getInstance().getReqCacheDao().deleteAll();
		JSONArray items = server.pub("home").getJSONArray("homeFloorList").getJSONObject(1).getJSONArray("homeFloors");
		items.getJSONObject(0).remove("style");
		View root = openHome().getView();
		assertTrue(ServerRule.texts(root).contains(items.getJSONObject(1).getString("name")));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void flowAndBillPagesShowTheUsersFigures() throws Exception {
		ServerRule.login(0);
		server.session();
		final JSONObject user = server.user();
		// 172 M of the 2048 M left, whatever the screen's density; no reply cached by an earlier test
		user.getJSONObject("flow").put("usedFlow", "1876");
		com.valvalio.ech.woxin.db.dao.localdb.DaoManager.getInstance().getReqCacheDao().deleteAll();
		final FragmentMain tab = openHome();
		final GridView grid = (GridView) tab.getView().findViewById(R.id.fragment_home_biz_grid);

		// 流量查询 (id 5) pulls down the flow page
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 5);
		final String total = FlowFormatter.toGigabytes(Float.parseFloat(user.getJSONObject("flow").getString("totalFlow"))) + "G";
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return total.equals(ServerRule.text(tab.viewPager, R.id.package_total_text));
			}
		}));
		assertEquals(View.VISIBLE, tab.viewPager.getVisibility());
		assertEquals(0, tab.viewPager.getCurrentItem());
		assertEquals("172.00M", ServerRule.text(tab.viewPager, R.id.main_remain_flow));
		// the pulled-down page fills the screen above the bottom bar
		View screen = tab.getActivity().getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		assertTrue(tab.viewPager.getHeight() > 400);

		// 账单查询 (id 4) switches to the bill page
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 4);
		final String pay = user.getJSONArray("months").getJSONObject(0).getString("fee");
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return pay.equals(ServerRule.text(tab.viewPager, R.id.this_month_pay_text));
			}
		}));
		assertEquals(1, tab.viewPager.getCurrentItem());
		assertEquals(user.getJSONObject("profile").getString("bal"), ServerRule.text(tab.viewPager, R.id.this_month_balance_text));
		assertTrue(ServerRule.text(tab.viewPager, R.id.first_consume).contains(user.getJSONArray("months").getJSONObject(1).getString("fee")));
	}
}
