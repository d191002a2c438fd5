package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.RechargeRecord;
import com.valvalio.ech.woxin.ui.activity.mymobile.BaseUserInfoActivity;
import com.valvalio.ech.woxin.ui.activity.setting.SettingActivity;
import com.valvalio.ech.woxin.ui.fragments.RechargeRecordFragment;
import com.valvalio.ech.woxin.utils.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of the "my" tab and the settings, logged in on the server stand-in with the store of
 * stubs/server/data: the info and spending menus, the profile, the customer manager, PUK, points,
 * recharge records by month, real-name registration and the bill by e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoJobsTest {

	@Rule
	public ServerRule server = new ServerRule().loggedIn(1, true);
	private JSONObject user;

	@Before
	public void setUp() throws Exception {
		ServerRule.bundledDb("TAB_MY");
		user = server.user();
	}

	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The "my" tab's entry with this id opens the menu of its type. */
	private BaseUserInfoActivity menu(int entryId) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Fragment my = home.getSupportFragmentManager().findFragmentByTag("TAB_MY");
		shadowOf(home).clearNextStartedActivities();
		my.getView().findViewById(entryId).performClick();
		return follow(home, BaseUserInfoActivity.class);
	}

	private static void tap(BaseUserInfoActivity menu, int position) {
		ListView list = (ListView) menu.findViewById(R.id.listview);
		list.performItemClick(null, position, position);
	}

	/** The label of the menu's row at this position. */
	private static String label(BaseUserInfoActivity menu, int position) {
		ListView list = (ListView) menu.findViewById(R.id.listview);
		return ServerRule.text(list.getAdapter().getView(position, null, list), R.id.userinfo_item_name);
	}

	private static final String NEW = "13912340024";

	/** A user that the shipped store lacks (its own number, password, name and ID), logged in with its password. */
	private void newUser() throws Exception {
		user = new JSONObject(user.toString()).put("password", "864200").put("psptId", "530111199203034321");
		user.getJSONObject("profile").put("name", "赵六");
		user.getJSONObject("clientInfo").put("name", "赵六").put("combo", "4G任我用88元");
		server.store().getJSONObject("users").put(NEW, user);
		MainApplication.userInfo = null;
		ServerRule.passwordLogin(null, NEW, "864200");
	}

	private static String title(Activity a, int titleId) {
		return ((TextView) a.findViewById(titleId).findViewById(R.id.titlewidget_text_view)).getText().toString();
	}

	@Test
	public void infoMenuOpensTheProfileAndTheCustomerManager() throws Exception {
		newUser();
		BaseUserInfoActivity menu = menu(R.id.personal_info);
		assertEquals("我的资料", title(menu, R.id.title_widget));
		assertEquals(3, ((ListView) menu.findViewById(R.id.listview)).getAdapter().getCount());

		tap(menu, 0);
		final UserInfoActivity profile = follow(menu, UserInfoActivity.class);
		assertEquals(title(profile, R.id.user_info_title_widget), label(menu, 0));
		final JSONObject info = user.getJSONObject("clientInfo");
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return ServerRule.text(profile.findViewById(R.id.client_name), R.id.layout_second_tv).length() > 0;
			}
		}));
		assertEquals(info.getString("name"), ServerRule.text(profile.findViewById(R.id.client_name), R.id.layout_second_tv));
		assertEquals(info.getString("combo"), ServerRule.text(profile.findViewById(R.id.nick_favor), R.id.layout_second_tv));
		assertEquals(NEW, ServerRule.text(profile.findViewById(R.id.client_number), R.id.layout_second_tv));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.prv_layer_3).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.prv_layer_0).getVisibility());

		tap(menu, 1);
		final CustomerManagerActivity manager = follow(menu, CustomerManagerActivity.class);
		assertEquals(title(manager, R.id.customer_manager_title), label(menu, 1));
		final JSONObject expected = server.pub("customerManager");
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return ServerRule.text(manager.getWindow().getDecorView(), R.id.customer_manager_phone).length() > 0;
			}
		}));
		assertEquals(expected.getString("name"), ServerRule.text(manager.getWindow().getDecorView(), R.id.customer_manager_name));
		assertEquals(expected.getString("phoneNum"), ServerRule.text(manager.getWindow().getDecorView(), R.id.customer_manager_phone));
	}

	@Test
	public void anSmsLoginIsAskedForThePasswordBeforeTheProfile() {
		MainApplication.userInfo.setClientLoginState(0);
		BaseUserInfoActivity menu = menu(R.id.personal_info);
		tap(menu, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertTrue(((TextView) prompt.findViewById(R.id.core_dialog_message)).getText().toString().contains("服务密码"));
		// the other entries open without the prompt
		tap(menu, 2);
		assertNotNull(follow(menu, PUKActivity.class));
	}

	@Test
	public void pukOfTheStoreIsShown() throws Exception {
		BaseUserInfoActivity menu = menu(R.id.personal_info);
		tap(menu, 2);
		final PUKActivity puk = follow(menu, PUKActivity.class);
		assertEquals(title(puk, R.id.title_5), label(menu, 2));
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return ServerRule.text(puk.getWindow().getDecorView(), R.id.puk_error).length() > 0;
			}
		}));
		assertEquals(user.getString("puk"), ServerRule.text(puk.getWindow().getDecorView(), R.id.puk_error));
	}

	@Test
	public void pointsShowTheBalanceAndHistoryAndAnEmptyHistoryItsPanel() throws Exception {
		final ScoreMActivity a = Robolectric.buildActivity(ScoreMActivity.class).setup().get();
		final String integral = user.getJSONObject("points").getString("integral");
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return integral.equals(ServerRule.text(a.getWindow().getDecorView(), R.id.scorem_balance));
			}
		}));
		assertEquals(user.getJSONObject("points").getJSONArray("history").length(),
				((ListView) a.findViewById(R.id.scorem_list)).getAdapter().getCount());

		user.getJSONObject("points").put("history", new JSONArray());
		final ScoreMActivity empty = Robolectric.buildActivity(ScoreMActivity.class).setup().get();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return integral.equals(ServerRule.text(empty.getWindow().getDecorView(), R.id.scorem_balance));
			}
		}));
		assertEquals(View.VISIBLE, empty.findViewById(R.id.scorem_empty_panel).getVisibility());
	}

	@Test
	public void pointsTabShowsTheBalanceAndTheBannerOpensItsPage() throws Exception {
		AppPrefs.getInstance().setCurrentMenuTab("TAB_SCORE");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final Fragment points = home.getSupportFragmentManager().findFragmentByTag("TAB_SCORE");
		final String integral = user.getJSONObject("points").getString("integral");
		final String bannerUrl = server.pub("integralImage")
				.getString("integralUrl");
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() throws Exception {
				// the balance and the banner come in two replies; the banner's link is what the tap opens
				return integral.equals(ServerRule.text(points.getView(), R.id.text_current_integral))
						&& ServerRule.field(points, "integralUrl") != null;
			}
		}));
		shadowOf(home).clearNextStartedActivities();
		points.getView().findViewById(R.id.iv_integral_banner).performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertNotNull(page);
		assertEquals(WebViewAcitivty.class.getName(), page.getComponent().getClassName());
		assertEquals(bannerUrl, page.getStringExtra("url"));
	}

	@Test
	public void loggedOutThePointsEntriesAskForLogin() {
		ServerRule.reset();
		AppPrefs.getInstance().setCurrentMenuTab("TAB_SCORE");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Fragment points = home.getSupportFragmentManager().findFragmentByTag("TAB_SCORE");
		assertEquals("立即登录", ServerRule.text(points.getView(), R.id.text_score));
		shadowOf(home).clearNextStartedActivities();
		points.getView().findViewById(R.id.img_exchange_flow).performClick();
		Intent login = shadowOf(home).getNextStartedActivity();
		assertNotNull(login);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}

	@Test
	public void rechargeRecordsLandUnderTheMonthOfTheirPayTime() throws Exception {
		// records of this month, of two months ago and of a year ago (outside the six tabs)
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		String now = f.format(c.getTime());
		c.add(Calendar.MONTH, -2);
		String twoAgo = f.format(c.getTime());
		c.add(Calendar.MONTH, -10);
		String yearAgo = f.format(c.getTime());
		user.put("recharges", new JSONArray()
				.put(new JSONObject().put("time", now).put("money", "50.00").put("channel", "支付宝"))
				.put(new JSONObject().put("time", twoAgo).put("money", "100.00").put("channel", "营业厅"))
				.put(new JSONObject().put("time", yearAgo).put("money", "30.00").put("channel", "充值卡")));

		BaseUserInfoActivity menu = menu(R.id.my_info);
		assertEquals("我的消费", title(menu, R.id.title_widget));
		assertEquals(4, ((ListView) menu.findViewById(R.id.listview)).getAdapter().getCount());
		// each row is labelled with the title of the screen it opens
		Class[] screens = { RealTimeBillActivity.class, BillAndDetailActivity.class, PkgRemainActivity.class };
		int[] titles = { R.id.real_time_bill_title_bar, R.id.common_title_widget, R.id.pkg_remain_title };
		for (int i = 0; i < 3; i++) {
			tap(menu, i);
			assertEquals(title(follow(menu, (Class<? extends Activity>) screens[i]), titles[i]), label(menu, i));
		}
		tap(menu, 3);
		final RechargeRecordsActivity records = follow(menu, RechargeRecordsActivity.class);
		assertEquals(title(records, R.id.d_title_bar), label(menu, 3));
		final ViewPager pager = (ViewPager) records.findViewById(R.id.vpRecords);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return pager.getAdapter() != null;
			}
		}));
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(5, pager.getCurrentItem());
		int[] expected = { 0, 0, 0, 1, 0, 1 };
		FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
		for (int i = 0; i < 6; i++) {
			assertEquals("tab " + i, expected[i], ((RechargeRecordFragment) pages.getItem(i)).getRecords().size());
		}
		assertEquals(now, ((RechargeRecord) ((RechargeRecordFragment) pages.getItem(5)).getRecords().get(0)).getPayTime());
		assertEquals((Calendar.getInstance().get(Calendar.MONTH) + 1) + "月", records.monthTitles.get(5));
	}

	private RealNameTransActivity realNameForm() {
		BaseUserInfoActivity menu = menu(R.id.personal_info);
		tap(menu, 0);
		UserInfoActivity profile = follow(menu, UserInfoActivity.class);
		// the entry is hidden on purpose; its listener still opens the form
		assertEquals(View.GONE, profile.hiddenButton.getVisibility());
		profile.hiddenButton.performClick();
		return follow(profile, RealNameTransActivity.class);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The real-name form of the unregistered user, filled in with the user's name, this ID and the code the server sent, or another. */
	private RealNameTransActivity registerRealName(String mobile, String psptId, boolean rightCode) throws Exception {
		user.getJSONObject("realName").put("real", "0");
		RealNameTransActivity form = realNameForm();
		form.findViewById(R.id.send_code).performClick();
		String code = server.awaitSmsCode(mobile);
		type(form, R.id.name, user.getJSONObject("profile").getString("name"));
		type(form, R.id.cert_no, psptId);
		type(form, R.id.address, "昆明市五华区");
		type(form, R.id.phone_no, mobile);
		type(form, R.id.smscode, rightCode ? code : code.equals("000000") ? "111111" : "000000");
		form.findViewById(R.id.submit).performClick();
		return form;
	}

	@Test
	public void realNameRegistrationWithTheSmsCodeMarksTheUser() throws Exception {
		newUser();
		// another's ID is refused with the server's reason
		final RealNameTransActivity form = registerRealName(NEW, "530102199001011234", true);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return "证件号码与登记信息不符".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
			}
		}));
		assertFalse(form.isFinishing());
		assertEquals("0", user.getJSONObject("realName").getString("real"));
		type(form, R.id.cert_no, user.getString("psptId"));
		form.findViewById(R.id.submit).performClick();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return form.isFinishing();
			}
		}));
		assertEquals("实名登记办理成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", user.getJSONObject("realName").getString("real"));
	}

	@Test
	public void aWrongSmsCodeStopsTheRegistration() throws Exception {
		final RealNameTransActivity form = registerRealName(ServerRule.MOBILE, user.getString("psptId"), false);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return "短信验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
			}
		}));
		assertFalse(form.isFinishing());
		assertEquals("0", user.getJSONObject("realName").getString("real"));
	}

	private EmailOrderEnactActivity emailScreen() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		shadowOf(settings).clearNextStartedActivities();
		settings.findViewById(R.id.rl_setting_email).performClick();
		ServerRule.idleFor(1000);
		return follow(settings, EmailOrderEnactActivity.class);
	}

	private static boolean awaitButton(final Button b, final String text) throws Exception {
		return ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return text.equals(b.getText().toString());
			}
		});
	}

	private static void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.core_dialog_confirm).performClick();
	}

	@Test
	public void billByEmailSubscribesAValidAddressAndUnsubscribes() throws Exception {
		EmailOrderEnactActivity a = emailScreen();
		assertTrue(awaitButton(a.actionButton, "开通"));

		a.emailInput.setText("zhang@invalid");
		a.actionButton.performClick();
		assertEquals("亲,请输入正确的邮箱地址!", ShadowToast.getTextOfLatestToast());
		assertEquals("0", user.getJSONObject("billSetting").getString("isCustomBill"));

		a.emailInput.setText("zhang.san@example.com");
		a.actionButton.performClick();
		confirm();
		assertTrue(awaitButton(a.actionButton, "退订"));
		assertFalse(a.emailInput.isEnabled());
		assertEquals("1", user.getJSONObject("billSetting").getString("isCustomBill"));
		assertEquals("zhang.san@example.com", user.getJSONObject("billSetting").getString("email"));

		// a new visit reads the subscription back
		EmailOrderEnactActivity again = emailScreen();
		assertTrue(awaitButton(again.actionButton, "退订"));
		assertEquals("zhang.san@example.com", again.emailInput.getText().toString());

		again.actionButton.performClick();
		confirm();
		assertTrue(awaitButton(again.actionButton, "开通"));
		assertTrue(again.emailInput.isEnabled());
		assertEquals("0", user.getJSONObject("billSetting").getString("isCustomBill"));
	}

	@Test
	public void aRefusedSubscriptionKeepsTheScreenUnsubscribed() throws Exception {
		server.failing().add("/business customBill");
		EmailOrderEnactActivity a = emailScreen();
		assertTrue(awaitButton(a.actionButton, "开通"));
		a.emailInput.setText("zhang.san@example.com");
		a.actionButton.performClick();
		confirm();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return "系统繁忙，请稍后再试".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
			}
		}));
		assertEquals("开通", a.actionButton.getText().toString());
		assertEquals("0", user.getJSONObject("billSetting").getString("isCustomBill"));
	}
}
