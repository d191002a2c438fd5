package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.valvalio.ech.woxin.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Points balance and history: the number, the balance and one row per history entry. */
@RunWith(RobolectricTestRunner.class)
public class ScoreMActivityTest {

	@Rule
	public ServerRule server = new ServerRule(null).loggedIn(0, false);

	@Test
	public void theBalanceAndHistoryAreShown() throws Exception {
		server.start(ServerRule.publicRead("/persInfoService queryUserIntegral", "integral",
				"{\"integral\":\"2380\",\"history\":[{\"gift\":\"100M流量\",\"exchangeTime\":\"2026-11-02\",\"usedIntegral\":\"500\",\"channel\":\"客户端\"},"
						+ "{\"gift\":\"10元话费\",\"exchangeTime\":\"2026-10-12\",\"usedIntegral\":\"1000\",\"channel\":\"营业厅\"}]}"));
		final ScoreMActivity a = Robolectric.buildActivity(ScoreMActivity.class).setup().get();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return "2380".equals(ServerRule.text(a.getWindow().getDecorView(), R.id.scorem_balance));
			}
		}));
		assertEquals(ServerRule.MOBILE, ServerRule.text(a.findViewById(R.id.scorem_balnce_row), R.id.layout_second_tv));
		ListView list = (ListView) a.findViewById(R.id.scorem_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("[兑换项目, 100M流量, 渠道, 客户端, 日期, 2026-11-02, 积分, 500]",
				ServerRule.texts(list.getAdapter().getView(0, null, list)).toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.scorem_content_panel).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.scorem_empty_panel).getVisibility());
	}

	@Test
	public void offlineEndsInTheErrorPanel() {
		ServerRule.offline();
		ScoreMActivity a = Robolectric.buildActivity(ScoreMActivity.class).setup().get();
		ServerRule.idleFor(1000);
		assertTrue(ServerRule.showsError(a.findViewById(R.id.scorem_loading_indicator)));
	}
}
