package com.valvalio.ech.woxin.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.ServerRule;
import com.valvalio.ech.woxin.ui.activity.SettingSysConfigActivity;
import com.valvalio.ech.woxin.utils.AppPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The flow reminder's switch in the system settings, for a logged-in user of the server stand-in: on, it starts
 * the reminder, whose notification shows the used flow the server holds (812); off, it stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowReminderSwitchTest {

	@Rule
	public ServerRule server = new ServerRule().loggedIn(0, true);

	@Test
	public void theSwitchStartsAndStopsTheReminder() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SettingSysConfigActivity a = Robolectric.buildActivity(SettingSysConfigActivity.class).setup().get();
		shadowOf(app).clearStartedServices();

		a.findViewById(R.id.sysconfig_flow_switch).performClick();
		assertTrue(a.findViewById(R.id.sysconfig_flow_switch).isSelected());
		assertTrue(AppPrefs.getInstance().isNotityEnabled(ServerRule.MOBILE));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(FlowNotityService.class.getName(), started.getComponent().getClassName());

		ServiceController<FlowNotityService> service = Robolectric.buildService(FlowNotityService.class, started).create()
				.startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		String used = app.getString(R.string.flow_notify_used, "812");
		String shown = null;
		for (int i = 0; i < 100 && !used.equals(shown); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Notification n = shadowOf(nm).getNotification(FlowNotityService.NOTIFY_ID);
			shown = ((TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.flow_notify_used))
					.getText().toString();
			Thread.sleep(30);
		}
		assertEquals(used, shown);

		a.findViewById(R.id.sysconfig_flow_switch).performClick();
		assertFalse(a.findViewById(R.id.sysconfig_flow_switch).isSelected());
		assertFalse(AppPrefs.getInstance().isNotityEnabled(ServerRule.MOBILE));
		assertEquals(FlowNotityService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertNull(shadowOf(nm).getNotification(FlowNotityService.NOTIFY_ID));
	}
}
