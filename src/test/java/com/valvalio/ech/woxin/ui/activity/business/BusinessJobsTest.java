package com.valvalio.ech.woxin.ui.activity.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.DaoProvider;
import com.valvalio.ech.woxin.db.dao.BusinessInfo;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.db.history.BusinessQuery;
import com.valvalio.ech.woxin.manager.UrlRouter;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.ServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The business screens list the bundled catalogue (ecmcc.db) and ask the server stand-in about the same
 * sids: user 13800000001 has the 10 yuan data pack (GPRS10) and the 58 yuan 4G plan (TC58) open.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class BusinessJobsTest {

	@Rule
	public ServerRule server = new ServerRule().loggedIn(1, true);

	@Before
	public void setUp() throws Exception {
		ServerRule.bundledDb(null);
		DaoManager.getInstance().getReqCacheDao().deleteAll();
	}

	/** Waits as ServerRule does, with the clock moving 100 ms a round for the screens' delayed steps. */
	static boolean await(Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (c.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	private static SimpleOneBusinessActivity openSimpleOne(int bid) {
		BusinessInfo b = BusinessQuery.getInstance().findBisById(bid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleOneBusinessActivity.class);
		intent.putExtra("simple_one", b);
		return Robolectric.buildActivity(SimpleOneBusinessActivity.class, intent).setup().get();
	}

	@Test
	public void openedBusinessOfTheCatalogueShowsAsOpenAndAClosedOneOffersSubscribe() throws Exception {
		final SimpleOneBusinessActivity open = openSimpleOne(1001);
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return open.findViewById(R.id.open_rate).getVisibility() == View.GONE
						&& open.findViewById(R.id.button_panel).getVisibility() == View.GONE;
			}
		}));
		assertEquals("10元/月", ((TextView) open.findViewById(R.id.frg_open_bis_cost_tv)).getText().toString());
		final SimpleOneBusinessActivity closed = openSimpleOne(1003);
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return closed.findViewById(R.id.open_rate).getVisibility() == View.VISIBLE
						&& closed.findViewById(R.id.button_panel).getVisibility() == View.VISIBLE
						&& "5元/月".equals(((TextView) closed.findViewById(R.id.rate_text)).getText().toString());
			}
		}));

		// subscribing, once confirmed, opens it on the server and the page then shows it open
		closed.findViewById(R.id.subscribe_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_confirm).performClick();
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_message);
				return opened().has("NIGHT5") && message != null && message.getText().toString().contains("办理成功");
			}
		}));
		ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_confirm).performClick();
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return closed.findViewById(R.id.button_panel).getVisibility() == View.GONE;
			}
		}));
	}

	/** Taps the dialog's confirm button once a dialog whose message holds this text is shown. */
	private static void confirm(final String message) throws Exception {
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				TextView m = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_message);
				return m != null && m.getText().toString().contains(message);
			}
		}));
		ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_confirm).performClick();
	}

	@Test
	public void addOnOrderedThenCancelledOnItsPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFlowBusActivity.class);
		intent.putExtra("bid", "3001");
		final AddFlowBusActivity a = Robolectric.buildActivity(AddFlowBusActivity.class, intent).setup().get();
		// not open: the fee, the rate's part after '#'
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return "5元/次".equals(((TextView) a.findViewById(R.id.rateNum)).getText().toString());
			}
		}));
		a.findViewById(R.id.openButton).performClick();
		confirm("流量加油包");
		confirm("办理成功");
		// open: the times opened and the tier, the rate's part before '#'
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return opened().has("DJB") && "1次".equals(((TextView) a.findViewById(R.id.openCount)).getText().toString());
			}
		}));
		assertEquals("5元100MB", ((TextView) a.findViewById(R.id.buzStatusRate)).getText().toString());
		a.findViewById(R.id.actionButton).performClick();
		confirm("流量加油包");
		confirm("退订成功");
		assertFalse(opened().has("DJB"));
	}

	@Test
	public void planChangeWithoutAnAnswerShowsNoCurrentPlan() throws Exception {
		server.failing().add("/comboFlow getMyCombo");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MealChangeActivity.class);
		intent.putExtra("bid", "4001");
		final MealChangeActivity a = Robolectric.buildActivity(MealChangeActivity.class, intent).setup().get();
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return a.footerLayout.getVisibility() == View.VISIBLE && a.headerLayout.getVisibility() == View.GONE;
			}
		}));
		// with no current plan the order button opens nothing
		a.findViewById(R.id.order_btn).performClick();
		assertEquals(null, a.dialog);
	}

	@Test
	public void catalogueTypeThenBusinessOpensItsPage() throws Exception {
		Field instance = BusinessNavigator.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		BisTodoActivity todo = Robolectric.buildActivity(BisTodoActivity.class).setup().get();
		ListView types = (ListView) todo.findViewById(R.id.type_list_view);
		ListView businesses = (ListView) todo.findViewById(R.id.bis_list_view);
		// 语音短信 lists the SMS packages, whose page lists its sub-items
		types.performItemClick(null, 2, 2);
		assertEquals("语音短信", ((TextView) todo.findViewById(R.id.selected_type_name)).getText().toString());
		int sms = -1;
		for (int i = 0; i < businesses.getAdapter().getCount(); i++) {
			if (((BusinessInfo) businesses.getAdapter().getItem(i)).getBid() == 2001) {
				sms = i;
			}
		}
		businesses.performItemClick(null, sms, sms);
		Intent started = shadowOf(todo).getNextStartedActivity();
		assertEquals(SimpleListBusinessActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("SMSPKG", ((BusinessInfo) started.getSerializableExtra("simple_list")).getSid());
	}

	@Test
	public void catalogueWithoutTypesOpensWithEmptyLists() throws Exception {
		// a catalogue that holds no business types yet
		DaoProvider.getDefaultSession().getBisTypeDao().deleteAll();
		BisTodoActivity todo = Robolectric.buildActivity(BisTodoActivity.class).setup().get();
		assertEquals(0, ((ListView) todo.findViewById(R.id.type_list_view)).getAdapter().getCount());
		assertEquals(0, ((ListView) todo.findViewById(R.id.bis_list_view)).getAdapter().getCount());
	}

	@Test
	public void linkToABusinessNotInTheCatalogueOpensAnEmptyPage() throws Exception {
		// a native link names a business by a bid the installed catalogue does not have
		BaseActivity from = Robolectric.buildActivity(BaseActivity.class).setup().get();
		new UrlRouter(from).openUrl(SimpleOneBusinessActivity.class.getName() + "?bid=1999", "新业务", null, false);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals("1999", intent.getStringExtra("bid"));
		SimpleOneBusinessActivity a = Robolectric.buildActivity(SimpleOneBusinessActivity.class, intent).setup().get();
		assertFalse(a.isFinishing());
		assertEquals("", ((TextView) a.findViewById(R.id.name_text)).getText().toString());
	}

	@Test
	public void pagesOpenForABusinessWithoutAnIntroduction() throws Exception {
		BusinessInfo list = BusinessQuery.getInstance().findBisById(2001);
		list.setBIntroduce(null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleListBusinessActivity.class).putExtra("simple_list", list);
		assertFalse(Robolectric.buildActivity(SimpleListBusinessActivity.class, intent).setup().get().isFinishing());
		BusinessInfo addOn = BusinessQuery.getInstance().findBisById(3001);
		addOn.setBIntroduce(null);
		intent = new Intent(RuntimeEnvironment.getApplication(), AddFlowBusActivity.class).putExtra("simple_one", addOn);
		assertFalse(Robolectric.buildActivity(AddFlowBusActivity.class, intent).setup().get().isFinishing());
	}

	@Test
	public void listBusinessShowsTheOpenedItemAndOrdersAnotherFromTheGrid() throws Exception {
		opened().put("SMS5", "2026-12-01");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleListBusinessActivity.class);
		intent.putExtra("simple_list", BusinessQuery.getInstance().findBisById(2001));
		final SimpleListBusinessActivity a = Robolectric.buildActivity(SimpleListBusinessActivity.class, intent).setup().get();
		final LinearLayout rows = (LinearLayout) a.findViewById(R.id.will_be_open_single_containor);
		final GridView grid = (GridView) a.findViewById(R.id.all_select);
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getChildCount() == 1 && grid.getAdapter().getCount() == 1;
			}
		}));
		assertEquals("5元100条", ((TextView) rows.findViewById(R.id.frg_open_bis_cost_tv)).getText().toString());
		// the grid offers what is not open yet, by its rate; a tap opens it for ordering
		assertEquals("10元200条", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.t_titlee)).getText().toString());
		grid.performItemClick(null, 0, 0);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(ChoosedMultiBusinessActivity.class.getName(), started.getComponent().getClassName());
		ChoosedMultiBusinessActivity order = Robolectric.buildActivity(ChoosedMultiBusinessActivity.class, started).setup().get();
		assertEquals("10元短信包", ((TextView) order.findViewById(R.id.combo_name)).getText().toString());
		order.findViewById(R.id.action_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_confirm).performClick();
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return opened().has("SMS10");
			}
		}));
	}

	@Test
	public void listPageShowsAnOpenedBusinessWithAPaddedIdOrNoStoredRateOrRow() throws Exception {
		// one opened business, on both its pages: the server pads its bid and its catalogue row has no rate
		server.pub("busCatalog").getJSONArray("RMYW").getJSONObject(0).put("bid", " 1001 ");
		ContentValues noRate = new ContentValues();
		noRate.putNull("B_RATE");
		DaoProvider.getDefaultSession().getDatabase().update("T_BIS", noRate, "B_ID=?", new String[] { "1001" });
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleListBusinessActivity.class);
		intent.putExtra("simple_list", BusinessQuery.getInstance().findBisById(1001));
		final SimpleListBusinessActivity one = Robolectric.buildActivity(SimpleListBusinessActivity.class, intent).setup().get();
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return ((LinearLayout) one.findViewById(R.id.will_be_open_single_containor)).getChildCount() == 1;
			}
		}));
		assertEquals("2099-12-31", ((TextView) one.findViewById(R.id.invalid_time)).getText().toString());
		final SimpleOneBusinessActivity page = openSimpleOne(1001);
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return ((LinearLayout) page.findViewById(R.id.bis_container)).getChildCount() == 1;
			}
		}));

		// of a group, an opened business that the installed catalogue does not have shows no row; the rest stay
		opened().put("SMS5", "2026-12-01");
		DaoProvider.getDefaultSession().getDatabase().delete("T_BIS", "S_ID=?", new String[] { "SMS5" });
		intent.putExtra("simple_list", BusinessQuery.getInstance().findBisById(2001));
		final SimpleListBusinessActivity list = Robolectric.buildActivity(SimpleListBusinessActivity.class, intent).setup().get();
		final GridView grid = (GridView) list.findViewById(R.id.all_select);
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 1 && list.findViewById(R.id.single_open_layout).getVisibility() == View.VISIBLE;
			}
		}));
		assertEquals(0, ((LinearLayout) list.findViewById(R.id.will_be_open_single_containor)).getChildCount());
	}

	@Test
	public void fourGPlanListChangesThePlan() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Business4GListActivity.class);
		intent.putExtra("Child_Bis4GList", BusinessQuery.getInstance().findBisById(4001));
		Business4GListActivity list = Robolectric.buildActivity(Business4GListActivity.class, intent).setup().get();
		ListView plans = (ListView) list.findViewById(R.id.bis_4G_listview);
		assertEquals(2, plans.getAdapter().getCount());
		plans.performItemClick(null, 1, 1);
		Intent started = shadowOf(list).getNextStartedActivity();
		ChoosedMultiBusinessActivity change = Robolectric.buildActivity(ChoosedMultiBusinessActivity.class, started).setup().get();
		assertEquals("4G飞享88元套餐", ((TextView) change.findViewById(R.id.combo_name)).getText().toString());
		// prev and next walk the sibling plans
		change.findViewById(R.id.left_arrow).performClick();
		assertEquals("4G飞享58元套餐", ((TextView) change.findViewById(R.id.combo_name)).getText().toString());
		change.findViewById(R.id.right_arrow).performClick();
		Button action = (Button) change.findViewById(R.id.action_btn);
		assertEquals("变更", action.getText().toString());
		action.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_confirm).performClick();
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return opened().has("TC88") && !opened().has("TC58");
			}
		}));
		// the plan now held again: the server's refusal is shown
		action.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_confirm).performClick();
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return "办理失败！您已开通该业务".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}

	private JSONObject opened() throws Exception {
		return server.user().getJSONObject("opened");
	}

	@Test
	public void planChangeShowsThePlansAndTheCurrentPlan() throws Exception {
		// reached by its scheme link, as from a page or a message
		BaseActivity from = Robolectric.buildActivity(BaseActivity.class).setup().get();
		new UrlRouter(from).openUrl("ynmcc://portal.example/P4G", "4G套餐", null, false);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(MealChangeActivity.class.getName(), intent.getComponent().getClassName());
		final MealChangeActivity a = Robolectric.buildActivity(MealChangeActivity.class, intent).setup().get();
		assertEquals(2, ((GridView) a.findViewById(R.id.combo_meal_grid)).getAdapter().getCount());
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return a.selectedMeal != null;
			}
		}));
		assertEquals("4G飞享58元套餐", ((TextView) a.findViewById(R.id.order_tip)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.combo_meal_header).getVisibility());
		a.findViewById(R.id.order_btn).performClick();
		TextView name = (TextView) a.dialog.findViewById(R.id.dialog_combo_item_name);
		assertEquals("4G飞享58元套餐", name.getText().toString());
	}
}
