package com.chinamobile.icloud.im.sync.interval;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.ContactsContract;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Auto-sync trigger: a burst of contact changes asks once for a sync, on Wi-Fi and when enabled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactSyncServiceTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(ContactSyncService.class).create().get();
	}

	private void network(int type) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	private void autoSync(boolean on) {
		app.getSharedPreferences("interval_sync_perfence", 0).edit().putBoolean("enable_auto_sync_status", on).commit();
	}

	private void contactsChange() {
		app.getContentResolver().notifyChange(ContactsContract.Data.CONTENT_URI, null);
		ShadowLooper.idleMainLooper();
	}

	private int syncRequests() {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.chinamobile.rcs.ACTION_SYNC_CONTACT".equals(i.getAction())) n++;
		}
		return n;
	}

	@Test
	public void burstOfChangesOnWifiAsksOnceAfterTenSeconds() {
		autoSync(true);
		network(ConnectivityManager.TYPE_WIFI);
		contactsChange();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		contactsChange();
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertEquals(0, syncRequests());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(1, syncRequests());
	}

	@Test
	public void noRequestOnMobileNetwork() {
		autoSync(true);
		network(ConnectivityManager.TYPE_MOBILE);
		contactsChange();
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		assertEquals(0, syncRequests());
	}

	@Test
	public void noRequestWhenAutoSyncIsOff() {
		autoSync(false);
		network(ConnectivityManager.TYPE_WIFI);
		contactsChange();
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		assertEquals(0, syncRequests());
	}
}
