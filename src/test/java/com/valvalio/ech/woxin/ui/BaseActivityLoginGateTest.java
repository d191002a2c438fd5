package com.valvalio.ech.woxin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The login gate of the base page: a start marked isNeedLogin goes to LoginActivity while logged
 * out, and the page asked for opens once login reports result 100 with the user; a cancelled
 * login drops it, and a logged-in user goes straight through.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityLoginGateTest {

	/** A page that records the login callback. */
	public static class GatePage extends BaseActivity {
		UserInfo loggedIn;

		@Override
		protected void onLoginSuccess(UserInfo result) {
			loggedIn = result;
		}
	}

	private GatePage page;
	private ShadowActivity shadow;

	@Before
	public void setUp() {
		MainApplication.userInfo = null;
		page = Robolectric.buildActivity(GatePage.class).setup().get();
		shadow = shadowOf(page);
	}

	@After
	public void tearDown() {
		MainApplication.userInfo = null;
	}

	private Intent target() {
		Intent intent = new Intent(page, GatePage.class);
		intent.putExtra("isNeedLogin", true);
		return intent;
	}

	private static UserInfo user() {
		UserInfo user = new UserInfo();
		user.setMobile("13800000000");
		return user;
	}

	/** Takes the login request off both of Robolectric's started lists. */
	private ShadowActivity.IntentForResult loginRequest() {
		ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertTrue(login.intent.filterEquals(shadow.getNextStartedActivity()));
		return login;
	}

	@Test
	public void loggedOutStartOpensLoginThenTheAskedPage() {
		Intent target = target();
		page.startActivity(target);

		ShadowActivity.IntentForResult login = loginRequest();
		assertEquals(0, login.requestCode);
		assertNull(shadow.getNextStartedActivity());

		UserInfo user = user();
		MainApplication.userInfo = user;
		shadow.receiveResult(login.intent, 100, new Intent().putExtra("loginUserBean", user));
		Intent resumed = shadow.getNextStartedActivity();
		assertTrue(target.filterEquals(resumed));
		assertNull(page.loggedIn);
	}

	@Test
	public void cancelledLoginDropsTheAskedPage() {
		page.startActivity(target());
		ShadowActivity.IntentForResult login = loginRequest();
		shadow.receiveResult(login.intent, 100, new Intent());
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void loggedInStartGoesStraightThrough() {
		MainApplication.userInfo = user();
		Intent target = target();
		page.startActivity(target);
		assertTrue(target.filterEquals(shadow.getNextStartedActivity()));
	}

	@Test
	public void deferredStartWithoutTargetReportsTheLoginInstead() {
		page.startDeferred(target(), true);
		ShadowActivity.IntentForResult login = loginRequest();
		UserInfo user = user();
		shadow.receiveResult(login.intent, 100, new Intent().putExtra("loginUserBean", user));
		assertEquals("13800000000", page.loggedIn.getMobile());
		assertNull(shadow.getNextStartedActivity());
	}
}
