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

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.cookie.CookieStore;
import com.valvalio.ech.woxin.ui.activity.SettingSysConfigActivity;
import com.valvalio.ech.woxin.utils.AppPrefs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import appserver.AppServer;

/**
 * The flow reminder's switch in the system settings, for a logged-in user of the server stand-in: on, it starts
 * the reminder, whose notification shows the used flow the server holds (812); off, it stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowReminderSwitchTest {

	private static final String MOBILE = "13800000001";
	private AppServer server;

	@SuppressWarnings("unchecked")
	@Before
	public void setUp() throws Exception {
		CookieStore.getInstance().clear();
		server = new AppServer(0, new File("stubs/server/data")).start();
		server.useAsProxy();
		UserInfo user = new UserInfo();
		user.setMobile(MOBILE);
		MainApplication.userInfo = user;
		Field s = server.api.getClass().getDeclaredField("sessions");
		s.setAccessible(true);
		((Map<String, String>) s.get(server.api)).put("flowreminder", MOBILE);
		CookieStore.getInstance().saveCookie("http://api.mobile-service.example/appsrv/actionDispatcher.do",
				"JSESSIONID=flowreminder; Path=/");
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		MainApplication.userInfo = null;
		CookieStore.getInstance().clear();
	}

	@Test
	public void theSwitchStartsAndStopsTheReminder() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SettingSysConfigActivity a = Robolectric.buildActivity(SettingSysConfigActivity.class).setup().get();
		shadowOf(app).clearStartedServices();

		a.findViewById(R.id.sysconfig_flow_switch).performClick();
		assertTrue(a.findViewById(R.id.sysconfig_flow_switch).isSelected());
		assertTrue(AppPrefs.getInstance().isNotityEnabled(MOBILE));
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
		assertFalse(AppPrefs.getInstance().isNotityEnabled(MOBILE));
		assertEquals(FlowNotityService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertNull(shadowOf(nm).getNotification(FlowNotityService.NOTIFY_ID));
	}
}
