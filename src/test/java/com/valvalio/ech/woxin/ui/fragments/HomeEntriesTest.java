package com.valvalio.ech.woxin.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.db.dao.ServiceItem;
import com.valvalio.ech.woxin.model.ServiceInfo;
import com.valvalio.ech.woxin.ui.activity.ExtremeQueryActivity;
import com.valvalio.ech.woxin.ui.activity.HasOpenedBusinessActivity;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.activity.ServerRule;
import com.valvalio.ech.woxin.ui.activity.HomeSearchActivity;
import com.valvalio.ech.woxin.ui.activity.HouseTaoCanActivity;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.ui.activity.MoreServicesActivity;
import com.valvalio.ech.woxin.ui.activity.SMSChkCodeActivity;
import com.valvalio.ech.woxin.ui.activity.ScoreActivity;
import com.valvalio.ech.woxin.ui.activity.WebViewAcitivty;
import com.valvalio.ech.woxin.ui.adapter.AdatperBanner;
import com.valvalio.ech.woxin.urlscheme.UrlSchemeHandler;
import com.valvalio.ech.woxin.utils.AppPrefs;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The home's welcome image and offline refresh, and the entries reached from the home tab as a person would:
 * the more-services grid of the 更多 cell, a banner opening the in-app web page, ynapp and ynmcc links
 * handed to the home (a control link runs the home's named method), the quick-query entry of the bill
 * pull-down page and its search field.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {

	@Rule
	public ServerRule server = new ServerRule();
	private ActivityController<HomeActivity> controller;

	@Before
	public void homeOnItsFirstTab() throws Exception {
		ServerRule.bundledDb("TAB_MAIN");
	}

	private FragmentMain openHome() throws Exception {
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		final FragmentMain tab = (FragmentMain) controller.get().getSupportFragmentManager().findFragmentByTag("TAB_MAIN");
		final ViewPager banners = (ViewPager) tab.getView().findViewById(R.id.bannerViewPager);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return ((AdatperBanner) banners.getAdapter()).getDataCount() > 0;
			}
		}));
		shadowOf(controller.get()).clearNextStartedActivities();
		return tab;
	}

	/** The next activity of this class that the activity started, skipping others; null when none. */
	private static Intent started(Activity from, Class<?> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
			next = shadowOf(from).getNextStartedActivity();
		}
		return next;
	}

	private static void tap(GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void aBannerOpensItsPageInTheAppWebView() throws Exception {
		FragmentMain tab = openHome();
		ViewPager banners = (ViewPager) tab.getView().findViewById(R.id.bannerViewPager);
		AdatperBanner adapter = (AdatperBanner) banners.getAdapter();
		FrameLayout holder = new FrameLayout(controller.get());
		// the second banner asks for login ("login":"1"): logged out, the login screen comes first
		((View) adapter.instantiateItem(holder, 2)).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		// taps closer than 800 ms apart count as one
		Thread.sleep(850);

		// page 1 shows the first banner (pages 0 and last are the loop's copies), open to everyone
		((View) adapter.instantiateItem(holder, 1)).performClick();
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(WebViewAcitivty.class.getName(), started.getComponent().getClassName());
		String url = server.pub("home").getJSONArray("homeBannerList").getJSONObject(0).getString("url");
		assertEquals(url, started.getStringExtra("url"));
		WebViewAcitivty page = Robolectric.buildActivity(WebViewAcitivty.class, started).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

	}

	@Test
	public void theWelcomeImageIsKeptForTheSplashWhoseTapOpensTheWelcomePage() throws Exception {
		openHome();
		JSONObject welcome = server.pub("home").getJSONObject("welcomeBean");
		final int key = welcome.getString("image").hashCode();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return AppPrefs.getInstance().getWelcomePicId() == key;
			}
		}));
		assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/server/data/files/welcome.png").toPath()),
				Files.readAllBytes(new File(AppConfig.externalFilesDir, String.valueOf(key)).toPath())));
		// a tap on that splash hands the reply's link and title to the home it starts
		Intent next = new Intent(controller.get(), HomeActivity.class)
				.putExtra("welcomeUrl", AppPrefs.getInstance().getWelcomeLinkUrl())
				.putExtra("welcomeTitle", AppPrefs.getInstance().getWelcomeTitle());
		Intent page = started(Robolectric.buildActivity(HomeActivity.class, next).setup().get(), WebViewAcitivty.class);
		assertEquals(welcome.getString("url"), page.getStringExtra("url"));
		assertEquals(welcome.getString("title"), page.getStringExtra("title"));
	}

	@Test
	public void aYnappLinkSwitchesTheRunningHomeToItsTab() throws Exception {
		openHome();
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ynapp://app.example/M5")));
		assertEquals("TAB_MY", AppPrefs.getInstance().getCurrentMenuTab());
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ynapp://app.example/M3")));
		assertEquals("TAB_MAIN", AppPrefs.getInstance().getCurrentMenuTab());
		// a control link runs the named method of the home: goToLauncher hands the phone's home screen an intent
		String json = "{\"params\":{\"method\":\"goToLauncher\"}}";
		controller.newIntent(UrlSchemeHandler.convertUriIntent(new Intent(Intent.ACTION_VIEW,
				Uri.parse("ynmcc://portal.example/isvMessage?json=" + Uri.encode(json)))));
		Intent launcher = shadowOf(controller.get()).getNextStartedActivity();
		assertTrue(launcher != null && launcher.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void aYnmccLinkTheAppWasStartedWithOpensItsScreenOverTheHome() throws Exception {
		ServerRule.login(0);
		server.session();
		// as the loading screen hands the launch link on to the home
		Intent link = UrlSchemeHandler.convertUriIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ynmcc://portal.example/P135")));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, link.setClass(RuntimeEnvironment.getApplication(), HomeActivity.class))
				.setup().get();
		Intent page = started(home, ScoreActivity.class);
		assertTrue(page != null && page.getBooleanExtra("isNeedLogin", false));
		assertEquals("TAB_MAIN", AppPrefs.getInstance().getCurrentMenuTab());
	}

	@Test
	public void theBillPagesQuickQueryEntryOpensQuickQuery() throws Exception {
		ServerRule.login(0);
		server.session();
		final FragmentMain tab = openHome();
		GridView grid = (GridView) tab.getView().findViewById(R.id.fragment_home_biz_grid);
		// 账单查询 (id 4) pulls down the bill page, whose 业务查询 entry is the quick query
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 4);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return tab.viewPager.findViewById(R.id.func_extreme_query) != null;
			}
		}));
		shadowOf(controller.get()).clearNextStartedActivities();
		tab.viewPager.findViewById(R.id.func_extreme_query).performClick();
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(ExtremeQueryActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void offlineTheFlowPagesRefreshOnlySaysSo() throws Exception {
		ServerRule.login(0);
		server.session();
		final FragmentMain tab = openHome();
		GridView grid = (GridView) tab.getView().findViewById(R.id.fragment_home_biz_grid);
		// 流量查询 (id 5) pulls down the flow page
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 5);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return ServerRule.text(tab.viewPager, R.id.package_total_text).length() > 0;
			}
		}));
		String total = ServerRule.text(tab.viewPager, R.id.package_total_text);
		ServerRule.offline();
		tab.viewPager.findViewById(R.id.view_refresh_layout).performClick();
		assertEquals("当前网络不可用,请检查网络后再试!", ShadowToast.getTextOfLatestToast());
		assertEquals(total, ServerRule.text(tab.viewPager, R.id.package_total_text));
	}

	@Test
	public void quickQuerysSearchFieldOpensSearchWithTheServersHotWordsAndSearchesByType() throws Exception {
		ServerRule.login(0);
		server.session();
		Intent started = new Intent(openHome().getActivity(), ExtremeQueryActivity.class);
		ExtremeQueryActivity quick = Robolectric.buildActivity(ExtremeQueryActivity.class, started).setup().get();
		quick.findViewById(R.id.exquery_searchfeild).performClick();
		Intent next = shadowOf(quick).getNextStartedActivity();
		assertEquals(HomeSearchActivity.class.getName(), next.getComponent().getClassName());
		final HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class, next).setup().get();
		JSONArray hot = server.store().getJSONObject("public").getJSONArray("hotSearch");
		final String first = hot.getJSONObject(0).getString("name");
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return first.equals(((Button) search.findViewById(R.id.btn_1)).getText().toString());
			}
		}));
		assertEquals(hot.getJSONObject(2).getString("name"), ((Button) search.findViewById(R.id.btn_3)).getText().toString());

		// a typed word is searched among the businesses (业务类) first, then among the activities (活动类) and
		// the queries (查询类)
		final ListView results = (ListView) search.findViewById(R.id.qid_search_lv_resultlist);
		((EditText) search.findViewById(R.id.edt_search_input)).setText("流量");
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return results.getAdapter().getCount() == 1 && "流量加油包".equals(((ServiceInfo) results.getAdapter().getItem(0)).getName());
			}
		}));
		search.findViewById(R.id.btn_3).performClick();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return results.getAdapter().getCount() == 1 && "流量红包抢先领".equals(((ServiceInfo) results.getAdapter().getItem(0)).getName());
			}
		}));
		search.findViewById(R.id.btn_2).performClick();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return results.getAdapter().getCount() == 1 && "流量查询".equals(((ServiceInfo) results.getAdapter().getItem(0)).getName());
			}
		}));
		// a result opens its page
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		assertEquals(HouseTaoCanActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void moreServicesListsTheMenuDbAndItsMailEntrySignsOnTo139Mail() throws Exception {
		GridView home = (GridView) openHome().getView().findViewById(R.id.fragment_home_biz_grid);
		tap(home, 8);
		MoreServicesActivity more = Robolectric.buildActivity(MoreServicesActivity.class,
				shadowOf(controller.get()).getNextStartedActivity()).setup().get();
		final GridView grid = (GridView) more.findViewById(R.id.gridview);
		// category 1 of the bundled menu DB, in its order
		String[] names = { "139邮箱", "已开通业务", "充值记录", "实名登记", "网上营业厅", "流量助手" };
		assertEquals(names.length, grid.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((ServiceItem) grid.getAdapter().getItem(i)).getName());
		}
		// the mail entry: login, then the unread count of /mail139 checkAndQueryNum and the SMS check
		tap(grid, 0);
		ShadowActivity.IntentForResult login = shadowOf(more).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		ServerRule.login(0);
		server.session();
		shadowOf(more).receiveResult(login.intent, 100, new Intent().putExtra("loginUserBean", MainApplication.userInfo));
		final String count = server.user().getJSONObject("mail").getString("count");
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				TextView tip = (TextView) grid.findViewWithTag("139");
				return tip != null && count.equals(tip.getText().toString());
			}
		}));
		ShadowActivity.IntentForResult check = shadowOf(more).getNextStartedActivityForResult();
		assertEquals(SMSChkCodeActivity.class.getName(), check.intent.getComponent().getClassName());
		// the check passed: /mail139 ssoRegistMail answers the SSO id, and the mailbox opens signed on
		final ShadowActivity shadow = shadowOf(more);
		shadow.clearNextStartedActivities();
		shadow.receiveResult(check.intent, 10113, null);
		final Intent[] page = new Intent[1];
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				page[0] = shadow.getNextStartedActivity();
				return page[0] != null;
			}
		}));
		assertEquals(WebViewAcitivty.class.getName(), page[0].getComponent().getClassName());
		assertEquals("139邮箱", page[0].getStringExtra("title"));
		assertEquals("https://wapmail.10086.cn/wapsso2?Mobile_No=" + ServerRule.MOBILE + "&Flag=2&SSOID=" + ServerRule.MOBILE
				+ "@139.com", page[0].getStringExtra("url"));

		// a web entry and a native one
		tap(grid, 4);
		assertEquals("http://www.10086.cn/", shadow.getNextStartedActivity().getStringExtra("url"));
		tap(grid, 1);
		assertEquals(HasOpenedBusinessActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}
}
