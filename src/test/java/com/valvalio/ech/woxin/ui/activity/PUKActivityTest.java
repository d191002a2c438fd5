package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PUK lookup: the queryPUK reply is shown with the logged-in number; an empty PUK reads 暂无. */
@RunWith(RobolectricTestRunner.class)
public class PUKActivityTest {

	@Rule
	public ServerRule server = new ServerRule(null).loggedIn(0, false);

	private PUKActivity open(String pukJson) throws Exception {
		server.start(ServerRule.publicRead("/business queryPUK", "puk", pukJson));
		return Robolectric.buildActivity(PUKActivity.class).setup().get();
	}

	@Test
	public void showsThePukAndTheMobileNumber() throws Exception {
		final PUKActivity a = open("{\"PUK\":\"87654321\"}");
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return ServerRule.text(a.getWindow().getDecorView(), R.id.puk_error).length() > 0;
			}
		}));
		assertEquals("87654321", ServerRule.text(a.getWindow().getDecorView(), R.id.puk_error));
		TextView mobile = (TextView) a.findViewById(R.id.puk_info_view).findViewById(R.id.layout_second_tv);
		assertEquals(ServerRule.MOBILE, mobile.getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.puk_loading_layout).getVisibility());
	}

	@Test
	public void anEmptyPukReadsNone() throws Exception {
		final PUKActivity a = open("{\"PUK\":\"\"}");
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return ServerRule.text(a.getWindow().getDecorView(), R.id.puk_error).length() > 0;
			}
		}));
		assertEquals("暂无", ServerRule.text(a.getWindow().getDecorView(), R.id.puk_error));
	}

	@Test
	public void offlineEndsInTheErrorPanelAndATapRetries() {
		ServerRule.offline();
		PUKActivity a = Robolectric.buildActivity(PUKActivity.class).setup().get();
		View loading = a.findViewById(R.id.puk_loading_layout);
		assertTrue(loading.findViewById(R.id.rl_loading_layout).getVisibility() == View.VISIBLE);
		ServerRule.idleFor(1000);
		assertTrue(ServerRule.showsError(loading));
		loading.performClick();
		assertEquals(View.VISIBLE, loading.findViewById(R.id.rl_loading_layout).getVisibility());
	}
}
