package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.ui.activity.fee.FeeBillActivity;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bill jobs from a password login on the server stand-in's store (user 13800000001, bills of
 * the four months to the clock's): monthly bill, detail records, live bill, consumption months, package usage and
 * remaining package; then the empty month, a server error, no network and the 15-minute cache.
 */
@RunWith(RobolectricTestRunner.class)
public class BillJobsTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void logIn() throws Exception {
		// the user's bills, records, top-ups and packages moved by whole months, the newest (2026-12) to the clock's
		final int shift = 12 * Integer.parseInt(month(0, "%tY")) + Integer.parseInt(month(0, "%3$d")) - 12 * 2026 - 12;
		for (String part : new String[] { "months", "recharges", "pkgUsed", "userGprs" }) {
			server.user().put(part, new org.json.JSONTokener(java.util.regex.Pattern.compile("(?<!\\d)(20\\d\\d)-?(\\d\\d)(?:-(\\d\\d))?(?!\\d)")
					.matcher(server.user().get(part).toString()).replaceAll(r -> {
						Calendar c = new java.util.GregorianCalendar(Integer.parseInt(r.group(1)), Integer.parseInt(r.group(2)) - 1,
								r.group(3) == null ? 1 : Integer.parseInt(r.group(3)));
						c.add(Calendar.MONTH, shift);
						return String.format(r.group(3) == null ? "%tY%<tm" : "%tF", c);
					})).nextValue());
		}
		// a fresh local cache (the answers kept for 15 minutes)
		DaoManager.getInstance().getReqCacheDao().deleteAll();
		ServerRule.passwordLogin(null, ServerRule.MOBILE, "123456");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** The clock's month or one this many before it: its first day (1$), its last day's number (2$), its number (3$). */
	private static String month(int back, String format) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -back);
		return String.format(format, c, c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static java.util.List<String> texts(View v, java.util.List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			texts(((android.view.ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	private static void awaitText(final Activity a, final int id, final String expected) throws Exception {
		ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(text(a, id));
			}
		});
		assertEquals(expected, text(a, id));
	}

	private static BillAndDetailActivity openBill() throws Exception {
		BillAndDetailActivity a = Robolectric.buildActivity(BillAndDetailActivity.class).setup().get();
		awaitText(a, R.id.total_fee_text, "86.50元");
		return a;
	}

	@Test
	public void monthlyBillShowsTheMonthsTotalsFeesAndCharts() throws Exception {
		BillAndDetailActivity a = openBill();
		assertEquals(month(0, "%tY年%<tm月账单"), text(a, R.id.month_title_text));
		assertEquals("58.60元", text(a, R.id.discount_text));
		assertEquals(View.VISIBLE, a.findViewById(R.id.detail_content_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.bill_content_layout).getVisibility());
		// six months, the current one last and checked
		assertEquals(month(5, "%tm月"), text(a, R.id.first_month));
		assertEquals(month(0, "%tm月"), text(a, R.id.sixth_month));
		assertTrue(((RadioButton) a.findViewById(R.id.sixth_month)).isChecked());
		// three fee groups with their items, a pie slice and legend entry each, and a line chart
		ExpandableListView fees = (ExpandableListView) a.findViewById(R.id.bill_expandable_list);
		assertEquals(3, fees.getExpandableListAdapter().getGroupCount());
		assertEquals("51.90元", ServerRule.text(fees.getExpandableListAdapter().getChildView(0, 0, false, null, fees), R.id.service_child_subtitle));
		assertEquals(3, ((android.widget.GridView) a.findViewById(R.id.legend_list)).getAdapter().getCount());
		assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.broken_chart_layout)).getChildCount());

		// another month of the six: its own bill
		((RadioButton) a.findViewById(R.id.fifth_month)).setChecked(true);
		awaitText(a, R.id.total_fee_text, "72.30元");
		assertEquals(month(1, "%tY年%<tm月账单"), text(a, R.id.month_title_text));
	}

	@Test
	public void aMonthWithoutBillShowsTheServersNotice() throws Exception {
		BillAndDetailActivity a = openBill();
		((RadioButton) a.findViewById(R.id.first_month)).setChecked(true);
		awaitText(a, R.id.empty_text, "该月账单暂未生成");
		assertEquals(View.VISIBLE, a.findViewById(R.id.empty_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.content_scroll).getVisibility());
		// the month radios stay filled and on the screen: another month can be chosen
		assertEquals(month(5, "%tm月"), text(a, R.id.first_month));
		assertTrue(a.findViewById(R.id.month_group).isShown());
		a.findViewById(R.id.sixth_month).performClick();
		awaitText(a, R.id.total_fee_text, "86.50元");
		assertEquals(View.VISIBLE, a.findViewById(R.id.content_scroll).getVisibility());
	}

	@Test
	public void detailTabListsTheTypesAndOpensTheRecordsOfTheChosenOne() throws Exception {
		BillAndDetailActivity a = openBill();
		((RadioButton) a.findViewById(R.id.for_sms_code_radio)).setChecked(true);
		// the SMS check passes
		Intent check = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(SMSChkCodeActivity.class.getName(), check.getComponent().getClassName());
		shadowOf(a).receiveResult(check, 10113, null);
		// a query tapped before the types have come opens nothing
		shadowOf(a).clearNextStartedActivities();
		a.findViewById(R.id.query_button).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		final ListView types = (ListView) a.findViewById(R.id.detail_list);
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return types.getAdapter().getCount() == 3;
			}
		}));
		assertEquals(View.VISIBLE, a.findViewById(R.id.bill_content_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.detail_content_layout).getVisibility());
		// the current month runs from the 1st to today
		assertEquals("1", text(a, R.id.start_day_text));
		assertEquals(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH)),
				text(a, R.id.end_day_text));

		// choose the SMS records, then query
		types.getAdapter().getView(1, null, types).performClick();
		a.findViewById(R.id.query_button).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(CommonDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("短信详单", open.getStringExtra("title"));
		assertEquals(month(0, "%tY%<tm"), open.getStringExtra("month"));
		assertEquals("2", open.getStringExtra("queryType"));
		assertEquals("01", open.getStringExtra("start_date"));

		// the records of that type and day range, in the table, with their total
		final CommonDetailActivity detail = Robolectric.buildActivity(CommonDetailActivity.class, open).setup().get();
		final LinearLayout header = (LinearLayout) detail.findViewById(R.id.linearLayout_item_container);
		// the title and its icons read dark on the detail's white bar, white on the bill's blue one
		TextView title = (TextView) detail.findViewById(R.id.titlewidget_text_view);
		assertEquals("短信详单", title.getText().toString());
		assertEquals(0xFFFFFFFF, ((android.graphics.drawable.ColorDrawable) detail.findViewById(R.id.detail_titlebar).getBackground()).getColor());
		assertEquals(0xFF333333, title.getCurrentTextColor());
		assertEquals(0xFF333333, ((android.widget.ImageView) detail.findViewById(R.id.title_widget_back_icon)).getImageTintList().getDefaultColor());
		assertEquals(0xFFFFFFFF, ((TextView) a.findViewById(R.id.titlewidget_text_view)).getCurrentTextColor());
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return header.getChildCount() > 0;
			}
		}));
		assertEquals(5, header.getChildCount()); // 日期 时间 对方号码 类型 费用
		int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
		int expected = 0;
		for (int day : new int[] { 3, 8, 15, 22 }) {
			expected += day <= today ? 1 : 0;
		}
		assertEquals(expected, ((ListView) detail.findViewById(R.id.lv_detail)).getAdapter().getCount());
		com.valvalio.ech.woxin.model.Item total = (com.valvalio.ech.woxin.model.Item) ((android.widget.Adapter) ((com.valvalio.ech.woxin.ui.widget.HorizontalListView) detail
				.findViewById(R.id.ll_scroll_detail)).getAdapter()).getItem(0);
		assertEquals("合计", total.getValue());
		assertEquals(String.format("%.2f", expected * 0.10), total.getName());
	}

	@Test
	public void detailRecordsOfAnUnknownMonthEndInTheErrorState() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonDetailActivity.class).putExtra("title", "通话详单")
				.putExtra("month", "202501").putExtra("queryType", "1").putExtra("start_date", "01")
				.putExtra("end_date", "31").putExtra("phone_num", "");
		final CommonDetailActivity detail = Robolectric.buildActivity(CommonDetailActivity.class, open).setup().get();
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return ServerRule.showsError(detail.findViewById(R.id.loading_layout_detail));
			}
		}));
	}

	@Test
	public void serverErrorShowsTheRetryPanelAndRetryLoads() throws Exception {
		server.failing().add("/bill getAccountBill");
		final BillAndDetailActivity a = Robolectric.buildActivity(BillAndDetailActivity.class).setup().get();
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return ServerRule.showsError(a.findViewById(R.id.loading_layout));
			}
		}));
		assertEquals("", text(a, R.id.total_fee_text));
		server.failing().clear();
		a.findViewById(R.id.loading_layout).performClick();
		awaitText(a, R.id.total_fee_text, "86.50元");
	}

	@Test
	public void withoutNetworkTheBillEndsInTheErrorPanel() throws Exception {
		ServerRule.offline();
		BillAndDetailActivity a = Robolectric.buildActivity(BillAndDetailActivity.class).setup().get();
		ServerRule.idleFor(1500);
		assertTrue(ServerRule.showsError(a.findViewById(R.id.loading_layout)));
	}

	@Test
	public void aBillSeenWithinFifteenMinutesComesFromTheCache() throws Exception {
		openBill();
		server.failing().add("/bill getAccountBill");
		openBill();
	}

	@Test
	public void realTimeBillShowsTodayTheMonthAndTheBalance() throws Exception {
		RealTimeBillActivity a = Robolectric.buildActivity(RealTimeBillActivity.class).setup().get();
		awaitText(a, R.id.other_money_text, "86.50");
		assertEquals("5.77", text(a, R.id.total_money_text));
		assertEquals("58.60", text(a, R.id.other_of_other_money_text));
	}

	private static View page(android.support.v4.view.ViewPager pager, int i) {
		return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
	}

	@Test
	public void consumptionBillHasSixMonthPagesWithListsAndTotals() throws Exception {
		final FeeBillActivity a = Robolectric.buildActivity(FeeBillActivity.class).setup().get();
		final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.month_pager);
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				View last = pager.getAdapter() == null ? null : page(pager, 5);
				return last != null && ServerRule.text(last, R.id.list_footer_first_info_txt).length() > 0;
			}
		}));
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(month(5, "%3$d月"), pager.getAdapter().getPageTitle(0));
		assertEquals(month(0, "%3$d月"), pager.getAdapter().getPageTitle(5));
		assertEquals(5, pager.getCurrentItem());
		View page = page(pager, 5);
		assertEquals("本月消费合计：86.50元", ServerRule.text(page, R.id.list_footer_first_info_txt));
		assertEquals(month(0, "计费开始时间：%tF"), ServerRule.text(page, R.id.list_footer_third_info_txt));
		assertEquals(month(0, "计费结束时间：%tY-%<tm-%2$d"), ServerRule.text(page, R.id.list_footer_second_info_txt));
		ExpandableListView lists = (ExpandableListView) page.findViewById(R.id.fee_month_list);
		assertEquals(2, lists.getExpandableListAdapter().getGroupCount()); // 本月到账, 本月消费
		assertEquals(3, lists.getExpandableListAdapter().getChildrenCount(1));
		// the amounts with their own sign
		android.widget.ExpandableListAdapter sums = lists.getExpandableListAdapter();
		assertEquals("+50.00元", ServerRule.text(sums.getGroupView(0, true, null, lists), R.id.group_subtitle));
		assertEquals("-86.50元", ServerRule.text(sums.getGroupView(1, true, null, lists), R.id.group_subtitle));
		assertEquals("-51.90元", ServerRule.text(sums.getChildView(1, 0, false, null, lists), R.id.info_child_subtitle));

		// the oldest page is a month without a bill: the server's notice in place of the lists
		pager.setCurrentItem(0);
		final View first = page(pager, 0);
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return first != null && "该月账单暂未生成".equals(ServerRule.text(first, R.id.error_msg_txt));
			}
		}));
		assertEquals(View.VISIBLE, first.findViewById(R.id.error_msg_layout).getVisibility());
	}

	@Test
	public void packageUsageShowsAGroupPerKindWithItsBars() throws Exception {
		final HouseTaoCanActivity a = Robolectric.buildActivity(HouseTaoCanActivity.class).setup().get();
		final LinearLayout groups = (LinearLayout) a.findViewById(R.id.mobile_platfrom_adjustment_content);
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return groups.getChildCount() > 0;
			}
		}));
		assertEquals(2, groups.getChildCount()); // 国内流量, 省内流量
		java.util.List<String> texts = texts(groups, new java.util.ArrayList<String>());
		assertTrue(texts.toString(), texts.contains("4G飞享套餐内流量"));
		assertTrue(texts.toString(), texts.contains("省内闲时流量包"));
	}

	@Test
	public void remainingPackageShowsEachKind() throws Exception {
		final PkgRemainActivity a = Robolectric.buildActivity(PkgRemainActivity.class).setup().get();
		awaitText(a, R.id.pkg_remain_summary, month(0, "统计时间：%tF至%<tY-%<tm-%2$d"));
		assertEquals(4, ((ExpandableListView) a.findViewById(R.id.pkg_remain_result)).getExpandableListAdapter().getGroupCount());
	}
}
