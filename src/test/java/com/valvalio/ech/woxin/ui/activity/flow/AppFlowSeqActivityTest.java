package com.valvalio.ech.woxin.ui.activity.flow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.AppFlowCountRecord;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.db.history.FlowCountManager;
import com.valvalio.ech.woxin.model.MenuItem2;
import com.valvalio.ech.woxin.ui.activity.ServerRule;
import com.valvalio.ech.woxin.ui.adapter.AppInfoAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * App ranking over a date range from the local records: this month's recorded days on open, then the range
 * picked with the two date pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFlowSeqActivityTest {

	private String first;
	private String today;
	private int day;

	/** A day's traffic of one app as the flow counter stores it, mobile and Wi-Fi received in KB. */
	public static void record(String pkg, String label, int uid, String dayKey, float mobileKB, float wifiKB) {
		AppFlowCountRecord r = new AppFlowCountRecord();
		r.setAppId(uid);
		r.setAppName(label);
		r.setPackageName(pkg);
		r.setAppCountTime(dayKey);
		r.setPackageNameCountTime(dayKey + pkg);
		r.setAppTxFlow(0f);
		r.setAppRxFlow(0f);
		r.setAppTxIncremMobileFlow(0f);
		r.setAppRxIncremMobileFlow(mobileKB);
		r.setAppTxIncremWifiFlow(0f);
		r.setAppRxIncremWifiFlow(wifiKB);
		FlowCountManager.getInstance(RuntimeEnvironment.getApplication()).saveFlow(r);
	}

	@After
	public void tearDown() {
		ServerRule.reset();
	}

	@Before
	public void setUp() {
		DaoManager.getInstance().getFlowCountBeanDao().deleteAll();
		// the 1st and today must be two days
		ServerRule.ordinaryDay();
		Calendar c = Calendar.getInstance();
		day = c.get(Calendar.DAY_OF_MONTH);
		today = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
		first = today.substring(0, 6) + "01";
		record("com.example.video", "视频", 10081, first, 500f, 0f);
		record("com.example.video", "视频", 10081, today, 200f, 0f);
		record("com.example.map", "地图", 10082, first, 0f, 100f);
		record("com.example.map", "地图", 10082, today, 0f, 900f);
		// last month's day is outside every range below
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		record("com.example.video", "视频", 10081, new SimpleDateFormat("yyyyMM").format(last.getTime()) + "15", 5000f, 0f);
	}

	private static void await(AppFlowSeqActivity a) throws InterruptedException {
		for (int i = 0; i < 100 && a.loadingLayout11.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, a.loadingLayout11.getVisibility());
	}

	private static String row(AppFlowSeqActivity a, int i) {
		return ((MenuItem2) a.adapter.getItem(i)).getTitle() + "=" + ((MenuItem2) a.adapter.getItem(i)).getOffsetX();
	}

	private static void pick(AppFlowSeqActivity a, int button, int dayOfMonth) {
		a.findViewById(button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.day_table).findViewWithTag(String.valueOf(dayOfMonth)).performClick();
	}

	@Test
	public void rankingFollowsThePickedRange() throws Exception {
		AppFlowSeqActivity a = Robolectric.buildActivity(AppFlowSeqActivity.class).setup().get();
		await(a);
		String month = String.valueOf(Integer.parseInt(today.substring(4, 6)));
		assertEquals(month + "月1日-" + month + "月" + day + "日所有可联网软件共产生流量：",
				((TextView) a.findViewById(R.id.summary_view)).getText().toString());
		assertEquals(2, a.adapter.getCount());
		assertEquals("地图=1000.0", row(a, 0));
		assertEquals("视频=700.0", row(a, 1));
		assertEquals(1700f, AppInfoAdapter.allAppFlow, 0.001f);

		pick(a, R.id.app_flow_start_date_show_btn, 1);
		pick(a, R.id.app_flow_end_date_show_btn, 1);
		assertEquals(today.substring(0, 4) + "/" + month + "/1",
				((TextView) a.findViewById(R.id.app_flow_start_date_view)).getText().toString());
		a.findViewById(R.id.app_flow_query_btn).performClick();
		await(a);
		assertEquals(month + "月1日所有可联网软件共产生流量：", ((TextView) a.findViewById(R.id.summary_view)).getText().toString());
		assertEquals("视频=500.0", row(a, 0));
		assertEquals("地图=100.0", row(a, 1));
		assertEquals(600f, AppInfoAdapter.allAppFlow, 0.001f);

		// the title's right button opens the live monitor
		a.findViewById(R.id.item_right_btn).performClick();
		assertEquals(FlowMoniAcitvity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aStartAfterTheEndIsRefused() throws Exception {
		AppFlowSeqActivity a = Robolectric.buildActivity(AppFlowSeqActivity.class).setup().get();
		await(a);
		pick(a, R.id.app_flow_start_date_show_btn, day);
		pick(a, R.id.app_flow_end_date_show_btn, 1);
		a.findViewById(R.id.app_flow_query_btn).performClick();
		assertEquals(a.getString(R.string.validate_toast_cdate_greater_than_sdate), ShadowToast.getTextOfLatestToast());
		assertEquals("地图=1000.0", row(a, 0));
		assertEquals(1700f, AppInfoAdapter.allAppFlow, 0.001f);
	}
}
