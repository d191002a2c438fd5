package com.valvalio.ech.woxin.ui.activity.dailyTraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.ui.activity.ServerRule;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.activity.flow.AppFlowSeqActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Daily traffic report against the server stand-in (stubs/server/data: 812 of 2048 M used, 15 trend days,
 * 6 months) and the local per-app records: ring and used flow, both charts, the top apps, the share.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowReportActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void setUp() throws Exception {
		// the local DB outlives a test in this JVM: start without cached replies and records
		DaoManager.getInstance().getReqCacheDao().deleteAll();
		DaoManager.getInstance().getFlowCountBeanDao().deleteAll();
	}

	static String text(FlowReportActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void reportShowsTheUsersFlowChartsTopAppsAndSharesTheUsedFlow() throws Exception {
		ServerRule.login(0);
		server.session();
		AppFlowSeqActivityTest.record("com.example.video", "视频", 10081, "20261201", 300f, 500f);
		AppFlowSeqActivityTest.record("com.example.video", "视频", 10081, "20261202", 200f, 0f);
		AppFlowSeqActivityTest.record("com.example.map", "地图", 10082, "20261201", 100f, 100f);
		AppFlowSeqActivityTest.record(RuntimeEnvironment.getApplication().getPackageName(), "本应用", 10083, "20261201", 9000f, 0f);

		final FlowReportActivity a = Robolectric.buildActivity(FlowReportActivity.class).setup().get();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return text(a, R.id.my_used_flow_6).length() > 0 && a.trendParent.getChildCount() > 0
						&& a.historyChartTag.getChildCount() > 0 && text(a, R.id.app_rank_name_2).length() > 0;
			}
		}));
		assertEquals("812.00M", text(a, R.id.my_used_flow_6));
		assertEquals("39%", text(a, R.id.roundProgressTxt));
		// the store's 15 days of this month, in the scrolling strip
		assertSame(a.trendScroll, a.trendParent.getParent());
		assertEquals(a.scaleTrendWidth(15), a.trendWidth);
		// the app's own package is left out; 1000 KB of 1200 KB and 200 of 1200
		assertEquals("视频", text(a, R.id.app_rank_name_1));
		assertEquals("83%", text(a, R.id.app_rank_flow_1));
		assertEquals("地图", text(a, R.id.app_rank_name_2));
		assertEquals("16%", text(a, R.id.app_rank_flow_2));

		a.findViewById(R.id.titlebar_share_btn).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals("com.valvalio.ech.woxin.ui.activity.ShareActivity", share.getComponent().getClassName());
		assertEquals("5", share.getStringExtra("shareType"));
		assertEquals("812.0M", share.getStringExtra("usedFlow"));
		// the share screen, answered by the store, carries the used flow in its text
		final Activity shareScreen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return ((TextView) shareScreen.findViewById(R.id.share_content)).getText().toString().contains("已用流量812.0M");
			}
		}));

		// the links to the app ranking and to the package usage
		a.findViewById(R.id.flow_main_apps).performClick();
		assertEquals("com.valvalio.ech.woxin.ui.activity.flow.AppFlowSeqActivity",
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.flow_main_who_to_buy).performClick();
		assertEquals("com.valvalio.ech.woxin.ui.activity.HouseTaoCanActivity",
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineEachPanelSaysSoAndStopsItsSpinner() throws Exception {
		ServerRule.login(0);
		server.session();
		server.stopServer();
		final FlowReportActivity a = Robolectric.buildActivity(FlowReportActivity.class).setup().get();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return a.trend_refresh_btn.getAnimation() == null && a.history_refresh_btn.getAnimation() == null
						&& a.usedRefresh.getAnimation() == null;
			}
		}));
		// a failure without a reply body is the handlers' 99999
		assertEquals("您的网络不咋地啊！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, a.trendParent.getChildCount());
		assertEquals(0, a.historyChartTag.getChildCount());
		assertEquals("", text(a, R.id.my_used_flow_6));
	}

	@Test
	public void loggedOutTheReportOpensAndTheServerRefusalEndsTheSpinners() throws Exception {
		ActivityController<FlowReportActivity> c = Robolectric.buildActivity(FlowReportActivity.class).setup();
		final FlowReportActivity a = c.get();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return a.usedRefresh.getAnimation() == null && a.trend_refresh_btn.getAnimation() == null
						&& a.history_refresh_btn.getAnimation() == null;
			}
		}));
		assertEquals("", text(a, R.id.my_used_flow_6));
		assertEquals("", a.usedFlowView);
		assertFalse(a.isFinishing());
		c.pause().stop().destroy();
	}
}
