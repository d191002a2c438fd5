package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.valvalio.ech.woxin.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Remaining allowance: one group per kind that has details, all expanded; empty kinds are left out. */
@RunWith(RobolectricTestRunner.class)
public class PkgRemainActivityTest {

	@Rule
	public ServerRule server = new ServerRule(ServerRule.publicRead("/comboFlow queryPkgUsedInfo", "pkgUsed",
				"{\"JFZQ\":\"2026-12-01至2026-12-16\",\"GPRS\":[" + item("国内流量", "1024", "300", "724", "MB") + "],"
						+ "\"YUYIN\":[" + item("国内通话", "200", "50", "150", "分钟") + "],\"WLAN\":[],\"DUANCAI\":[]}")).loggedIn(0, false);
	private PkgRemainActivity activity;

	private static String item(String name, String total, String used, String left, String unit) {
		return "{\"NAME\":\"" + name + "\",\"TOTAL\":\"" + total + "\",\"UNIT\":\"" + unit + "\",\"USED\":\"" + used
				+ "\",\"LEFT\":\"" + left + "\"}";
	}

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(PkgRemainActivity.class).setup().get();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return ServerRule.text(activity.getWindow().getDecorView(), R.id.pkg_remain_summary).length() > 0;
			}
		}));
	}

	@Test
	public void kindsWithDetailsAreShownExpanded() {
		assertEquals("统计时间：2026-12-01至2026-12-16",
				ServerRule.text(activity.getWindow().getDecorView(), R.id.pkg_remain_summary));
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.pkg_remain_result);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertTrue(list.isGroupExpanded(0));
		assertTrue(list.isGroupExpanded(1));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pkg_remain_content).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.pkg_remain_nullview).getVisibility());
	}

	@Test
	public void theActionButtonOpensThePackageChangePage() {
		activity.findViewById(R.id.pkg_remain_action_btn).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewAcitivty.class.getName(), started.getComponent().getClassName());
		assertEquals("http://wap.mobile-operator.example/4GFX.thtml", started.getStringExtra("url"));
		assertEquals("套餐变更", started.getStringExtra("title"));
	}
}
