package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserProfile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Promotions against the server stand-in with its own store: a type picked in the grid lists that
 * type's promotions; joining one without a login asks for it first; the banner opens its promotion.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferentialServerTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void aTypeListsItsPromotionsAndJoiningAsksForLogin() throws Exception {
		final PreferentialActivity a = Robolectric.buildActivity(PreferentialActivity.class).setup().get();
		final GridView grid = (GridView) a.findViewById(R.id.preferential_typegrid);
		final ListView list = (ListView) a.findViewById(R.id.preferential_infolist);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return grid.getAdapter().getCount() == 3 && list.getAdapter().getCount() == 3;
			}
		}));
		// 流量优惠, the store's type 2
		grid.performItemClick(null, 1, 1);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return list.getAdapter().getCount() == 1;
			}
		}));
		assertEquals("4G流量半价", ((UserProfile) list.getAdapter().getItem(0)).getMobile());

		list.performItemClick(null, 0, 0);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void theBannerOpensThisMonthsPromotion() throws Exception {
		ServerRule.login(1);
		server.session();
		final PreferentialActivity a = Robolectric.buildActivity(PreferentialActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.preferential_infolist);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return list.getAdapter().getCount() == 3;
			}
		}));
		a.findViewById(R.id.preferential_refresh).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewAcitivty.class.getName(), started.getComponent().getClassName());
		assertEquals("http://wap.example/a/101", started.getStringExtra("url"));
	}
}
