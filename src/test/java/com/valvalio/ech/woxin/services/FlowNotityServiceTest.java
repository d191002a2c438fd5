package com.valvalio.ech.woxin.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.ServerRule;

import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Flow reminder: the ongoing notification shows the used flow and balance from the user's figures, and goes
 * away when the service stops.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowNotityServiceTest {

	@Rule
	public ServerRule server = new ServerRule(null).loggedIn(0, false);

	@Before
	public void setUp() throws IOException {
		final byte[] reply = ("{\"myCenter_node\":{\"resultCode\":\"1\",\"errorCode\":\"\",\"resultObj\":"
				+ "{\"balance\":\"58.60\",\"usedFlow\":\"312.5MB\",\"totalFlow\":\"1024MB\"}}}").getBytes("UTF-8");
		server.proxy(new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
				ServerRule.reply(ex, 200, reply);
			}
		});
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void notificationShowsTheUsersFlowAndGoesAwayOnStop() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		ServiceController<FlowNotityService> controller = Robolectric.buildService(FlowNotityService.class).create().startCommand(0, 1);
		String used = ctx.getString(R.string.flow_notify_used, "312.5MB");
		String shown = null;
		for (int i = 0; i < 100 && !used.equals(shown); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Notification n = shadowOf(nm).getNotification(FlowNotityService.NOTIFY_ID);
			if (n != null) {
				shown = text(n.contentView.apply(ctx, new FrameLayout(ctx)), R.id.flow_notify_used);
			}
			Thread.sleep(50);
		}
		assertEquals(used, shown);
		Notification n = shadowOf(nm).getNotification(FlowNotityService.NOTIFY_ID);
		assertNotNull(n);
		assertEquals(ctx.getString(R.string.flow_notify_balance, "58.60"),
				text(n.contentView.apply(ctx, new FrameLayout(ctx)), R.id.flow_notify_balance));

		controller.destroy();
		assertNull(shadowOf(nm).getNotification(FlowNotityService.NOTIFY_ID));
	}
}
