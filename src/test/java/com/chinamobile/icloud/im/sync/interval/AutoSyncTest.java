package com.chinamobile.icloud.im.sync.interval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.chinamobile.icloud.im.sync.SyncKit;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.valvalio.ech.woxin.ui.activity.PhoneContacts;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The sync library's init starts the auto-sync service and registers the receiver of its sync
 * requests; with auto-sync on, a contact added on the phone asks, after the debounce, for a sync
 * (the broadcast com.chinamobile.rcs.ACTION_SYNC_CONTACT), and that sync uploads the new contact with
 * the app's session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoSyncTest {

	@Rule
	public SyncKit.Server server = new SyncKit.Server();

	private static JSONArray addIds(JSONObject sync) throws Exception {
		return sync.getJSONObject("params").getJSONArray("add_ids");
	}

	@Test
	public void contactAddedOnWifiIsUploadedAfterTheDebounce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ContentResolver cr = SyncKit.phone();
		server.replies.put("contact/sync/check", "{\"jsonrpc\":\"2.0\",\"result\":{\"enable_sync\":\"1\"}}");
		server.replies.put("contact/sync", "{\"jsonrpc\":\"2.0\",\"result\":{\"sync_token\":\"T1\"}}");
		app.getSharedPreferences("interval_sync_perfence", 0).edit().putBoolean("enable_auto_sync_status", true).commit();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));

		// the app's sync helper initialises the library, which starts the service; the user syncs once
		SyncKit.freshLibrary();
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull(started);
		assertEquals(ContactSyncService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(ContactSyncService.class, started).create().startCommand(0, 1);
		ContactSyncManager.getInstance().startSync(SyncKit.auth("DEV1"), ContactSyncManager.SyncAction.CONTACT_UPLOAD);
		JSONObject first = server.next("contact/sync");
		assertNotNull(first);
		assertEquals(0, addIds(first).length());
		Thread.sleep(300);

		long raw = PhoneContacts.add(cr, "张三");
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertNull(server.requests.poll());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		int asked = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			asked += "com.chinamobile.rcs.ACTION_SYNC_CONTACT".equals(i.getAction()) ? 1 : 0;
		}
		assertEquals(1, asked);
		JSONObject auto = server.next("contact/sync");
		assertNotNull("no sync after the debounce", auto);
		assertEquals("SESSION1", auto.getJSONObject("params").getString("session"));
		assertEquals("upload", auto.getJSONObject("params").getString("sync_mode"));
		assertEquals(String.valueOf(raw), addIds(auto).getString(0));
	}

	@Test
	public void syncRequestBeforeAnySessionStartsNothing() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SyncKit.freshLibrary();
		app.sendBroadcast(new Intent("com.chinamobile.rcs.ACTION_SYNC_CONTACT"));
		ShadowLooper.idleMainLooper();
		assertNull(server.requests.poll(500, TimeUnit.MILLISECONDS));
	}
}
