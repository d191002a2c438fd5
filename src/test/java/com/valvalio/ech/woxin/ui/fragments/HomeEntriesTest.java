package com.valvalio.ech.woxin.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.ExtremeQueryActivity;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.activity.HomeSearchActivity;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.ui.activity.WebViewAcitivty;
import com.valvalio.ech.woxin.ui.adapter.AdatperBanner;
import com.valvalio.ech.woxin.utils.AppPrefs;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * J13, J15-J17 reached from the home tab as a person would: a banner
 * opening the in-app web page, a ynapp link handed to the running home, the quick-query entry of
 * the bill pull-down page and its search field.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {

	private HomeServer server;
	private ActivityController<HomeActivity> controller;

	@Before
	public void startServer() throws Exception {
		server = HomeServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private FragmentMain openHome() throws Exception {
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		final FragmentMain tab = (FragmentMain) controller.get().getSupportFragmentManager().findFragmentByTag("TAB_MAIN");
		final ViewPager banners = (ViewPager) tab.getView().findViewById(R.id.bannerViewPager);
		assertTrue(HomeServer.await(new HomeServer.Condition() {
			public boolean met() {
				return ((AdatperBanner) banners.getAdapter()).getDataCount() > 0;
			}
		}));
		shadowOf(controller.get()).clearNextStartedActivities();
		return tab;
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
	public void aYnappLinkSwitchesTheRunningHomeToItsTab() throws Exception {
		openHome();
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ynapp://app.example/M5")));
		assertEquals("TAB_MY", AppPrefs.getInstance().getCurrentMenuTab());
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ynapp://app.example/M3")));
		assertEquals("TAB_MAIN", AppPrefs.getInstance().getCurrentMenuTab());
	}

	@Test
	public void theBillPagesQuickQueryEntryOpensQuickQuery() throws Exception {
		server.login();
		final FragmentMain tab = openHome();
		GridView grid = (GridView) tab.getView().findViewById(R.id.fragment_home_biz_grid);
		// 账单查询 (id 4) pulls down the bill page, whose 业务查询 entry is the quick query
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 4);
		assertTrue(HomeServer.await(new HomeServer.Condition() {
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
	public void quickQuerysSearchFieldOpensSearchWithTheServersHotWords() throws Exception {
		Intent started = new Intent(openHome().getActivity(), ExtremeQueryActivity.class);
		ExtremeQueryActivity quick = Robolectric.buildActivity(ExtremeQueryActivity.class, started).setup().get();
		quick.findViewById(R.id.exquery_searchfeild).performClick();
		Intent next = shadowOf(quick).getNextStartedActivity();
		assertEquals(HomeSearchActivity.class.getName(), next.getComponent().getClassName());
		final HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class, next).setup().get();
		JSONArray hot = server.store.getJSONObject("public").getJSONArray("hotSearch");
		final String first = hot.getJSONObject(0).getString("name");
		assertTrue(HomeServer.await(new HomeServer.Condition() {
			public boolean met() {
				return first.equals(((Button) search.findViewById(R.id.btn_1)).getText().toString());
			}
		}));
		assertEquals(hot.getJSONObject(2).getString("name"), ((Button) search.findViewById(R.id.btn_3)).getText().toString());
	}
}
