package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioButton;

import com.valvalio.ech.woxin.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Quick-query launcher: three tabs of shortcuts; each shortcut opens its screen through UrlRouter,
 * whether its link is a class name, a web address or a ynmcc link. Its search box is in HomeEntriesTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtremeQueryActivityTest {

	@After
	public void tearDown() {
		ServerRule.reset();
	}

	private static Intent tap(ExtremeQueryActivity a, int position) {
		GridView grid = (GridView) a.findViewById(R.id.exquery_gridview);
		grid.getAdapter().getView(position, null, grid).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void tabsSwapTheShortcuts() {
		ExtremeQueryActivity a = Robolectric.buildActivity(ExtremeQueryActivity.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.exquery_gridview);
		assertEquals(8, grid.getAdapter().getCount());

		((RadioButton) a.findViewById(R.id.exquery_tab_network)).setChecked(true);
		assertEquals(4, grid.getAdapter().getCount());
		((RadioButton) a.findViewById(R.id.exquery_tab_account)).setChecked(true);
		assertEquals(4, grid.getAdapter().getCount());
	}

	@Test
	public void eachKindOfShortcutOpensItsScreenOnceLoggedIn() {
		ExtremeQueryActivity a = Robolectric.buildActivity(ExtremeQueryActivity.class).setup().get();
		// 账详单查询, a class name: logged out, the login screen comes first
		assertEquals(LoginActivity.class.getName(), tap(a, 0).getComponent().getClassName());

		ServerRule.login(1);
		Intent page = tap(a, 0);
		assertEquals(BillAndDetailActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getBooleanExtra("isNeedLogin", false));
		((RadioButton) a.findViewById(R.id.exquery_tab_network)).setChecked(true);
		// 星级查询, a web address
		page = tap(a, 0);
		assertEquals(WebViewAcitivty.class.getName(), page.getComponent().getClassName());
		assertEquals("http://wap.portal.example/XJYHZQ.thtml", page.getStringExtra("url"));
		assertEquals("星级查询", page.getStringExtra("title"));
		// 积分查询, ynmcc://portal.example/P135
		assertEquals(ScoreActivity.class.getName(), tap(a, 1).getComponent().getClassName());

		// every shortcut of the three tabs names a screen that the app has
		GridView grid = (GridView) a.findViewById(R.id.exquery_gridview);
		for (int tab : new int[] { R.id.exquery_tab_service, R.id.exquery_tab_network, R.id.exquery_tab_account }) {
			((RadioButton) a.findViewById(tab)).setChecked(true);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				Intent opened = tap(a, i);
				assertNotNull(a.getPackageManager().resolveActivity(opened, 0));
			}
		}
	}
}
