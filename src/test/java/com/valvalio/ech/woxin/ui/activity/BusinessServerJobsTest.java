package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.ui.fragments.DoBusinessFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Subscriptions, joined promotions, business history and custom service against the server stand-in: user
 * 13800000001 has the 58 yuan 4G plan (tab 0) and the 10 yuan data pack (tab 1, value-added), joined one
 * promotion, and has not asked for custom service.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessServerJobsTest {

	@Rule
	public ServerRule server = new ServerRule().loggedIn(1, true);

	@Before
	public void clearCache() {
		DaoManager.getInstance().getReqCacheDao().deleteAll();
	}

	private static String title(HasOpenedBusinessActivity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.list_view);
		return ((TextView) a.adapter.getView(i, null, list).findViewById(R.id.title_text)).getText().toString();
	}

	@Test
	public void plansAndAddOnsListedAndAnAddOnUnsubscribed() throws Exception {
		final HasOpenedBusinessActivity a = Robolectric.buildActivity(HasOpenedBusinessActivity.class).setup().get();
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return a.adapter.getCount() == 1;
			}
		}));
		assertEquals("4G飞享58元套餐", title(a, 0));

		((RadioButton) a.findViewById(R.id.tab_radio1)).setChecked(true);
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return a.currentTab == 1 && a.adapter.getCount() == 1;
			}
		}));
		assertEquals("10元流量包", title(a, 0));

		ListView list = (ListView) a.findViewById(R.id.list_view);
		a.adapter.getView(0, null, list).findViewById(R.id.list_item).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.core_dialog_confirm).performClick();
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !server.user().getJSONObject("opened").has("GPRS10");
			}
		}));
		assertFalse(server.user().getJSONObject("opened").has("GPRS10"));
		assertTrue(server.user().getJSONObject("opened").has("TC58"));
	}

	@Test
	public void addOnWithoutAnEffectiveDateIsListed() throws Exception {
		// the server gives an empty effective date for the night data pack
		server.user().getJSONObject("opened").put("NIGHT5", "");
		final HasOpenedBusinessActivity a = Robolectric.buildActivity(HasOpenedBusinessActivity.class).setup().get();
		((RadioButton) a.findViewById(R.id.tab_radio1)).setChecked(true);
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return a.currentTab == 1 && a.adapter.getCount() == 2;
			}
		}));
		ListView list = (ListView) a.findViewById(R.id.list_view);
		int night = "夜间流量包".equals(title(a, 0)) ? 0 : 1;
		assertEquals("夜间流量包", title(a, night));
		View row = a.adapter.getView(night, null, list);
		assertEquals("生效时间 ", ((TextView) row.findViewById(R.id.subtitle_details_onlyone)).getText().toString());
	}

	@Test
	public void joinedPromotionsListed() throws Exception {
		HasBusinessActivity a = Robolectric.buildActivity(HasBusinessActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.activities_list_view);
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		}));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("预存话费送流量", ((TextView) row.findViewById(R.id.title_text)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.data_layout).getVisibility());
	}

	@Test
	public void historyRecordOfThisMonthOnTheLastPage() throws Exception {
		server.user().getJSONArray("bisHistory").put(new JSONObject().put("proInfo", "开通 彩铃")
				.put("brandType", "全球通").put("operateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				.put("bisNum", "CLRING").put("cost", "0.00").put("proName", "彩铃").put("channel", "手机营业厅"));
		DoBusinessHistoryActivity a = Robolectric.buildActivity(DoBusinessHistoryActivity.class).setup().get();
		final ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null && pager.getAdapter().getCount() == 6
						&& ((DoBusinessFragment) ((BusinessHistoryPagerAdapter) pager.getAdapter()).getItem(5)).getRecords().size() == 1;
			}
		}));
	}

	@Test
	public void historyErrorIsShown() throws Exception {
		server.failing().add("/business queryBisHistory");
		Robolectric.buildActivity(DoBusinessHistoryActivity.class).setup();
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return "系统繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}

	@Test
	public void customServiceAppliedAndCancelled() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("custom_service", 0).edit().clear().commit();
		final CustomServiceAssistanceActivity a = Robolectric.buildActivity(CustomServiceAssistanceActivity.class).setup().get();
		final Button button = (Button) a.findViewById(R.id.custom_service_button);
		button.performClick();
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return "取消协助".equals(button.getText().toString());
			}
		}));
		assertTrue(server.user().getBoolean("jiJian"));
		button.performClick();
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return "申请协助".equals(button.getText().toString());
			}
		}));
		assertFalse(server.user().getBoolean("jiJian"));
	}
}
