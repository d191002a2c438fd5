package com.valvalio.ech.woxin.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.model.UserInfo;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Screen-off gesture lock: while a screen is shown, turning the screen off opens the gesture unlock page for a
 * logged-in user with a gesture password, once.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenMonitorTest {

	static final String MOBILE = "13800000001";

	@After
	public void tearDown() {
		MainApplication.userInfo = null;
		AppConfig.debugMode = false;
	}

	private Activity screenWithMonitor(boolean gesture) {
		AppConfig.debugMode = false;
		UserInfo user = new UserInfo();
		user.setMobile(MOBILE);
		MainApplication.userInfo = user;
		if (gesture) {
			MainApplication.getInstance().getAppHelper().savePattern(MOBILE, Arrays.asList(0, 1, 2, 5));
		}
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void screenOff(Activity activity) {
		activity.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void screenOffOpensTheUnlockPageOnce() {
		Activity activity = screenWithMonitor(true);
		ScreenMonitor monitor = new ScreenMonitor(activity);
		monitor.register();
		monitor.register();
		screenOff(activity);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.valvalio.ech.woxin.ui.activity.UnlockGesturePasswordActivity", started.getComponent().getClassName());
		assertTrue(AppConfig.debugMode);
		screenOff(activity);
		assertNull(shadowOf(activity).getNextStartedActivity());
		monitor.unregister();
		monitor.unregister();
	}

	@Test
	public void nothingWithoutGesturePasswordOrAfterUnregister() {
		Activity activity = screenWithMonitor(false);
		ScreenMonitor monitor = new ScreenMonitor(activity);
		monitor.register();
		screenOff(activity);
		assertNull(shadowOf(activity).getNextStartedActivity());
		monitor.unregister();
		MainApplication.getInstance().getAppHelper().savePattern(MOBILE, Arrays.asList(0, 1, 2, 5));
		screenOff(activity);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
