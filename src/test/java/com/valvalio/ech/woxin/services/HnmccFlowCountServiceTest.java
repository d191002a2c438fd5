package com.valvalio.ech.woxin.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valvalio.ech.woxin.db.dao.localdb.AppFlowCountRecord;
import com.valvalio.ech.woxin.db.history.FlowCountManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The traffic meter's 5-minute snapshot: the first one of a day adds a row per INTERNET app, later ones find
 * that row by the day and update it instead of adding another.
 */
@RunWith(RobolectricTestRunner.class)
public class HnmccFlowCountServiceTest {

	@Test
	public void snapshotsKeepOneRowPerAppAndDay() {
		Context ctx = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		HnmccFlowCountService service = Robolectric.buildService(HnmccFlowCountService.class).create().get();
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

		service.collectFlowSnapshot();
		List<AppFlowCountRecord> first = FlowCountManager.getInstance(ctx).queryByAppName(today);
		assertFalse(first.isEmpty());
		AppFlowCountRecord own = null;
		for (AppFlowCountRecord r : first) {
			if (ctx.getPackageName().equals(r.getPackageName())) {
				own = r;
			}
		}
		assertEquals(today + ctx.getPackageName(), own.getPackageNameCountTime());

		service.collectFlowSnapshot();
		service.collectFlowSnapshot();
		assertEquals(first.size(), FlowCountManager.getInstance(ctx).queryByAppName(today).size());
		assertEquals(1, service.currentNetworkType);
	}
}
