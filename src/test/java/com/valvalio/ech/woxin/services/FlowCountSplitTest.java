package com.valvalio.ech.woxin.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.valvalio.ech.woxin.db.dao.localdb.AppFlowCountRecord;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.db.history.FlowCountManager;
import com.valvalio.ech.woxin.ui.activity.flow.UidTraffic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The traffic meter started as the app starts it: its first tick records the app's bytes, and on each network
 * change the growth since the last record goes to the network that was active, Wi-Fi or mobile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UidTraffic.class)
public class FlowCountSplitTest {

	private static final String PKG = "com.example.video";
	private Context ctx;
	private ServiceController<HnmccFlowCountService> controller;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		DaoManager.getInstance().getFlowCountBeanDao().deleteAll();
		shadowOf(ctx.getPackageManager()).installPackage(UidTraffic.internetApp(PKG, "视频", 10081));
	}

	@After
	public void tearDown() {
		controller.get().stopTimer();
	}

	private void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
	}

	private void changeNetwork(int type) throws InterruptedException {
		network(type);
		ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(200); // the restarted timer's first tick
	}

	private AppFlowCountRecord row() {
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		List<AppFlowCountRecord> rows = FlowCountManager.getInstance(ctx).queryByPackageName(PKG);
		assertEquals(1, rows.size());
		assertEquals(day + PKG, rows.get(0).getPackageNameCountTime());
		return rows.get(0);
	}

	@Test
	public void growthGoesToTheNetworkItHappenedOn() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		UidTraffic.set(10081, 10 * 1024, 2 * 1024);
		controller = Robolectric.buildService(HnmccFlowCountService.class).create().startCommand(0, 1);
		for (int i = 0; i < 50 && FlowCountManager.getInstance(ctx).queryByPackageName(PKG).isEmpty(); i++) {
			Thread.sleep(20);
		}
		AppFlowCountRecord r = row();
		assertEquals(10f, r.getAppRxFlow(), 0.001f);
		assertEquals(2f, r.getAppTxFlow(), 0.001f);

		// 20 KB in, 2 KB out on Wi-Fi, then the phone moves to mobile data
		UidTraffic.set(10081, 30 * 1024, 4 * 1024);
		changeNetwork(ConnectivityManager.TYPE_MOBILE);
		r = row();
		assertEquals(20f, r.getAppRxIncremWifiFlow(), 0.001f);
		assertEquals(2f, r.getAppTxIncremWifiFlow(), 0.001f);
		assertEquals(0f, r.getAppRxIncremMobileFlow(), 0.001f);
		assertEquals(30f, r.getAppRxFlow(), 0.001f);

		// 15 KB in, 1 KB out on mobile, then back to Wi-Fi
		UidTraffic.set(10081, 45 * 1024, 5 * 1024);
		changeNetwork(ConnectivityManager.TYPE_WIFI);
		r = row();
		assertEquals(15f, r.getAppRxIncremMobileFlow(), 0.001f);
		assertEquals(1f, r.getAppTxIncremMobileFlow(), 0.001f);
		assertEquals(20f, r.getAppRxIncremWifiFlow(), 0.001f);
		assertEquals(1, controller.get().currentNetworkType);
		assertEquals(38f, FlowCountManager.getInstance(ctx).sumFlow("00000000", "99999999"), 0.001f);
	}
}
