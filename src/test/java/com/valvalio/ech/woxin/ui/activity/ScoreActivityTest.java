package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valvalio.ech.woxin.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** My points: the balance when logged in, the WAP pages behind the entries, login first when logged out. */
@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {

	@Rule
	public ServerRule server = new ServerRule(null);

	@Test
	public void theBalanceShowsAndTheRulesOpenTheirPage() throws Exception {
		ServerRule.login(0);
		server.start(ServerRule.publicRead("/persInfoService queryUserIntegral", "integral",
				"{\"integral\":\"2380\",\"history\":[]}"));
		final ScoreActivity a = Robolectric.buildActivity(ScoreActivity.class).setup().get();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return "2380".equals(ServerRule.text(a.getWindow().getDecorView(), R.id.score_value));
			}
		}));
		a.findViewById(R.id.score_rules).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewAcitivty.class.getName(), started.getComponent().getClassName());
		assertEquals("http://wap.portal.example/JFGZ.thtml", started.getStringExtra("url"));
		assertEquals("积分规则", started.getStringExtra("title"));
	}

	@Test
	public void loggedOutTheEntriesAskForLogin() {
		ServerRule.offline();
		ScoreActivity a = Robolectric.buildActivity(ScoreActivity.class).setup().get();
		assertEquals("立即登录", ServerRule.text(a.getWindow().getDecorView(), R.id.score_label));
		assertEquals(View.GONE, a.findViewById(R.id.score_value).getVisibility());
		a.findViewById(R.id.score_exchange_data).performClick();
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(743, login.requestCode);
	}
}
