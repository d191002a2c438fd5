package com.valvalio.ech.woxin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valvalio.ech.woxin.ui.activity.RechargeRecordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A link that is neither a web address nor a ynmcc/ynapp link names a screen's class; its query's
 * name=digits pairs become extras, and a link naming no class or no path opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

	@Test
	public void aClassNameLinkCarriesItsNumberParamsAndOneNamingNoClassOpensNothing() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		UrlRouter router = new UrlRouter(host);
		router.openUrl("com.valvalio.ech.woxin.ui.activity.RechargeRecordsActivity?month=3&type=12&name=a", "充值记录",
				null, false);
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(RechargeRecordsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("3", started.getStringExtra("month"));
		assertEquals("12", started.getStringExtra("type"));
		assertNull(started.getStringExtra("name"));
		assertFalse(started.getBooleanExtra("isNeedLogin", true));

		router.openUrl("com.valvalio.ech.woxin.ui.activity.NoSuchActivity", "无", null, true);
		router.openUrl("?month=3", "无", null, true);
		assertNull(shadowOf(host).getNextStartedActivity());
	}
}
