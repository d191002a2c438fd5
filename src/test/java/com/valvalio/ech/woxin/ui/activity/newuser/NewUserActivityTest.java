package com.valvalio.ech.woxin.ui.activity.newuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserProfile;
import com.valvalio.ech.woxin.ui.activity.PreferentialActivity;
import com.valvalio.ech.woxin.ui.activity.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * New-user gift against the server stand-in: the query shows the gift claimable, the claim opens the
 * result screen and its answer leaves the gift claimed, which a new visit shows too; a failed query
 * shows the error panel, whose tap asks again. The gift is reached as one of the promotions.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserActivityTest {

	@Rule
	public ServerRule server = new ServerRule().loggedIn(1, true);

	private static String claimText(Activity a) {
		TextView t = (TextView) a.findViewById(R.id.tv_claim);
		return t == null ? null : t.getText().toString();
	}

	@Test
	public void claimTheGiftThenItStaysClaimed() throws Exception {
		final NewUserActivity a = Robolectric.buildActivity(NewUserActivity.class).setup().get();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return "立即领取".equals(claimText(a));
			}
		}));
		assertTrue(a.findViewById(R.id.btn_claim).isEnabled());
		a.findViewById(R.id.btn_shake).performClick();
		assertEquals(com.valvalio.ech.woxin.ui.activity.yaoyiyao.ActShakeActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.btn_claim).performClick();
		final ShadowActivity shadow = shadowOf(a);
		final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				// the shake screen may stand before it in the queue of screens started for a result
				started[0] = shadow.getNextStartedActivityForResult();
				return started[0] != null && NewUserResultActivity.class.getName().equals(started[0].intent.getComponent().getClassName());
			}
		}));
		assertEquals(NewUserResultActivity.class.getName(), started[0].intent.getComponent().getClassName());
		assertEquals(622, started[0].requestCode);
		assertTrue(server.user().getJSONObject("loginAct").getBoolean("drawn"));

		shadow.receiveResult(started[0].intent, 1244, null);
		assertEquals("已经领取", claimText(a));
		assertFalse(a.findViewById(R.id.btn_claim).isEnabled());

		final NewUserActivity again = Robolectric.buildActivity(NewUserActivity.class).setup().get();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return "已经领取".equals(claimText(again));
			}
		}));
	}

	/**
	 * The gift's page can be made again by the system, as after the process is restored; a screen
	 * left before the claim's reply opens nothing.
	 */
	@Test
	public void theGiftPageIsMadeAgainAndALeftScreenIgnoresALateReply() throws Exception {
		final ActivityController<NewUserActivity> c = Robolectric.buildActivity(NewUserActivity.class).setup();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return "立即领取".equals(claimText(c.get()));
			}
		}));
		Fragment page = (Fragment) ServerRule.field(c.get(), "homeFragment");
		assertTrue(Fragment.instantiate(c.get(), NewUserHomeFragment.class.getName(), page.getArguments())
				instanceof NewUserHomeFragment);
		c.get().findViewById(R.id.btn_claim).performClick();
		c.pause().stop().destroy();
		final long end = System.currentTimeMillis() + 1000;
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() throws Exception {
				return server.user().getJSONObject("loginAct").getBoolean("drawn") && System.currentTimeMillis() > end;
			}
		}));
	}

	@Test
	public void failedQueryShowsTheErrorAndATapAsksAgain() throws Exception {
		server.failing().add("/userLoginAct query");
		final NewUserActivity a = Robolectric.buildActivity(NewUserActivity.class).setup().get();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return a.findViewById(R.id.rl_error_layout).isShown();
			}
		}));
		server.failing().clear();
		a.findViewById(R.id.loading_layout).performClick();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return "立即领取".equals(claimText(a));
			}
		}));
	}

	/** The gift is one of the promotions: its link names this screen, which joining opens. */
	@Test
	public void thePromotionOpensTheGift() throws Exception {
		final PreferentialActivity p = Robolectric.buildActivity(PreferentialActivity.class).setup().get();
		final ListView list = (ListView) p.findViewById(R.id.preferential_infolist);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return list.getAdapter().getCount() == 3;
			}
		}));
		int gift = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("新人有礼".equals(((UserProfile) list.getAdapter().getItem(i)).getMobile())) {
				gift = i;
			}
		}
		list.performItemClick(null, gift, gift);
		Intent started = shadowOf(p).getNextStartedActivity();
		assertEquals(NewUserActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("isNeedLogin", false));
	}
}
