package com.valvalio.ech.woxin.urlscheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Routing of ynmcc/ynapp links to tabs and classes (the strings switch_tab, isv_switch_action, isv_message_action,
 * frame_main_class and the alias strings such as P135).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlSchemeHandlerTest {

	static class Host implements SchemeHost {
		final List<Integer> tabs = new ArrayList<Integer>();
		final List<Intent> started = new ArrayList<Intent>();
		final List<String> fragments = new ArrayList<String>();

		public Context getContext() {
			return RuntimeEnvironment.getApplication();
		}

		public void startActivity2(Intent intent) {
			started.add(intent);
		}

		public void selectTab(int index) {
			tabs.add(index);
		}

		public Fragment getFragment(String tab) {
			fragments.add(tab);
			return null;
		}
	}

	private Host route(String url) {
		Host host = new Host();
		new UrlSchemeHandler(host).handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return host;
	}

	@Test
	public void tabPathSelectsThatTab() {
		Host host = route("ynapp://app.example/M3");
		assertEquals(1, host.tabs.size());
		assertEquals(3, host.tabs.get(0).intValue());
		assertTrue(host.started.isEmpty());
	}

	@Test
	public void bareSchemeOnlyShowsTheMainTab() {
		Host host = route("ynapp://app.example/");
		assertTrue(host.tabs.isEmpty());
		assertTrue(host.started.isEmpty());
		assertEquals("TAB_MAIN", host.fragments.get(0));
	}

	@Test
	public void switchActionStartsJumpClassWithTypedParams() throws Exception {
		String json = "{\"jumpClass\":\"android.app.Activity\",\"isNeedLogin\":\"true\","
				+ "\"params\":{\"month\":\"3\",\"month_class\":\"java.lang.Integer\",\"title\":\"bill\"}}";
		Host host = route("ynapp://app.example/isvSwitch?json=" + Uri.encode(json));
		assertEquals(1, host.started.size());
		Intent intent = host.started.get(0);
		assertEquals("android.app.Activity", intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("isNeedLogin", false));
		assertEquals(3, intent.getIntExtra("month", -1));
		assertEquals("bill", intent.getStringExtra("title"));
		assertNull(intent.getExtras().get("month_class"));
	}

	@Test
	public void aNonNumericValueForANumberParamIsLeftOut() {
		String json = "{\"jumpClass\":\"android.app.Activity\","
				+ "\"params\":{\"month\":\"March\",\"month_class\":\"java.lang.Integer\",\"title\":\"bill\"}}";
		Host host = route("ynapp://app.example/isvSwitch?json=" + Uri.encode(json));
		assertEquals(1, host.started.size());
		Intent intent = host.started.get(0);
		assertTrue(!intent.hasExtra("month"));
		assertEquals("bill", intent.getStringExtra("title"));
	}

	@Test
	public void anUnknownPathOnlyShowsTheMainTabAndAnUnknownSchemeNothing() {
		// no string of that name, on any host; a tab path without a number
		for (String url : new String[] { "ynmcc://unknown.example/P999", "ynapp://app.example/Mx" }) {
			Host host = route(url);
			assertTrue(host.started.isEmpty());
			assertTrue(host.tabs.isEmpty());
			assertEquals("TAB_MAIN", host.fragments.get(0));
		}
		Host host = route("myapp://app.example/P135");
		assertTrue(host.started.isEmpty() && host.tabs.isEmpty() && host.fragments.isEmpty());
	}

	@Test
	public void otherSchemesAreNotConverted() {
		assertNull(UrlSchemeHandler.convertUriIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://a.example/P135"))));
		assertTrue(UrlSchemeHandler.isSchemeUrl("ynapp://x/M1"));
		assertTrue(!UrlSchemeHandler.isSchemeUrl("https://x/M1"));
	}
}
