package com.valvalio.ech.woxin.ui.activity.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valvalio.ech.woxin.db.dao.BusinessInfo;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Business routing by view name: a data add-on opens its page with the business id as text; a
 * business page needs sign-in, so without a user the login screen opens first; unknown view names
 * open nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessNavigatorTest {

	private BaseActivity from;

	@Before
	public void setUp() throws Exception {
		// Each test starts from a fresh navigator.
		Field instance = BusinessNavigator.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		from = Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	private static BusinessInfo business(int bid, String vname) {
		BusinessInfo b = new BusinessInfo();
		b.setBid(bid);
		b.setBName("流量加油包");
		b.setVName(vname);
		return b;
	}

	@Test
	public void addOnOpensItsPage() {
		BusinessNavigator.getInstance(from).openBusiness(business(10, "simpleGPRSDJB"));
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(AddFlowBusActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("10", started.getStringExtra("bid"));
	}

	@Test
	public void businessPageAsksForSignInFirst() {
		BusinessNavigator.getInstance(from).openBusiness(business(3, "simpleOne"));
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void unknownViewNameOpensNothing() {
		BusinessNavigator.getInstance(from).openBusiness(business(3, "other"));
		assertNull(shadowOf(from).getNextStartedActivity());
	}
}
