package com.valvalio.ech.woxin.db.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvalio.ech.woxin.db.dao.localdb.AppFlowCountRecord;
import com.valvalio.ech.woxin.model.MenuItem2;

import java.util.List;

import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The per-app traffic rows: increments are written to the row of that app and day, and the summary reads the
 * four increment columns into the bean the flow screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowCountManagerTest {

	static AppFlowCountRecord row(int uid, String label, String pkg, String day) {
		AppFlowCountRecord r = new AppFlowCountRecord();
		r.setAppId(uid);
		r.setAppName(label);
		r.setPackageName(pkg);
		r.setAppCountTime(day);
		r.setPackageNameCountTime(day + pkg);
		r.setAppTxFlow(100f);
		r.setAppRxFlow(200f);
		r.setAppTxIncremMobileFlow(0f);
		r.setAppRxIncremMobileFlow(0f);
		r.setAppTxIncremWifiFlow(0f);
		r.setAppRxIncremWifiFlow(0f);
		return r;
	}

	@Before
	public void setUp() {
		DaoManager.getInstance().getFlowCountBeanDao().deleteAll();
	}

	@Test
	public void incrementsLandOnThatDaysRowAndAreSummed() {
		FlowCountManager m = FlowCountManager.getInstance(RuntimeEnvironment.getApplication());
		String day = "20261201";
		String pkg = "com.example.map";
		m.saveFlow(row(10071, "Map", pkg, day));
		m.saveFlow(row(10071, "Map", pkg, "20261202"));

		m.updateWifiFlow(day + pkg, 150f, 50f, 260f, 60f);
		m.updateMobileFlow(day + pkg, 170f, 20f, 300f, 40f);

		List<AppFlowCountRecord> rows = m.queryByPackageName(pkg);
		assertEquals(2, rows.size());
		AppFlowCountRecord changed = day.equals(rows.get(0).getPackageNameCountTime().substring(0, 8)) ? rows.get(0) : rows.get(1);
		AppFlowCountRecord other = changed == rows.get(0) ? rows.get(1) : rows.get(0);
		assertEquals(170f, changed.getAppTxFlow(), 0.001f);
		assertEquals(300f, changed.getAppRxFlow(), 0.001f);
		assertEquals(50f, changed.getAppTxIncremWifiFlow(), 0.001f);
		assertEquals(60f, changed.getAppRxIncremWifiFlow(), 0.001f);
		assertEquals(20f, changed.getAppTxIncremMobileFlow(), 0.001f);
		assertEquals(40f, changed.getAppRxIncremMobileFlow(), 0.001f);
		assertEquals(0f, other.getAppTxIncremWifiFlow(), 0.001f);

		List<MenuItem2> summary = m.querySummaryList(day, day);
		assertEquals(1, summary.size());
		MenuItem2 item = summary.get(0);
		assertEquals("Map", item.getTitle());
		assertEquals(10071, item.getBadgeCount());
		assertEquals(40f, item.getWidth(), 0.001f); // rx mobile
		assertEquals(20f, item.getOffsetY(), 0.001f); // tx mobile
		assertEquals(60f, item.getRadius(), 0.001f); // rx wifi
		assertEquals(50f, item.getHeight(), 0.001f); // tx wifi
		assertEquals(170f, item.getOffsetX(), 0.001f); // all four
		assertEquals(170f, m.sumFlow(day, day), 0.001f);

		// the day lookup the traffic meter uses matches the count time, not the app label
		int ofPkg = 0;
		for (AppFlowCountRecord r : m.queryByAppName(day)) {
			assertEquals(day, r.getPackageNameCountTime().substring(0, 8));
			if (pkg.equals(r.getPackageName())) {
				ofPkg++;
			}
		}
		assertEquals(1, ofPkg);
	}

	@Test
	public void rowsOfTheMonthTwoBackArePurged() {
		FlowCountManager m = FlowCountManager.getInstance(RuntimeEnvironment.getApplication());
		String old = m.getQueryMonth() + "15";
		m.saveFlow(row(10072, "Old", "com.example.old", old));
		assertTrue(m.countMonths() >= 1);
		m.deleteCurrentMonthFlow();
		assertEquals(0, m.countMonths());
		assertTrue(m.queryByPackageName("com.example.old").isEmpty());
	}
}
