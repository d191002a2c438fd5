package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/** PUK lookup: the queryPUK reply is shown with the logged-in number; an empty PUK reads 暂无. */
@RunWith(RobolectricTestRunner.class)
public class PUKActivityTest {

	private AppServer server;

	@Before
	public void setUp() {
		MzScreens.login();
	}

	@After
	public void tearDown() {
		MzScreens.stop(server);
		MzScreens.logout();
	}

	private PUKActivity open(String pukJson) throws Exception {
		server = MzScreens.server(MzScreens.publicRead("/business queryPUK", "puk", pukJson));
		return Robolectric.buildActivity(PUKActivity.class).setup().get();
	}

	@Test
	public void showsThePukAndTheMobileNumber() throws Exception {
		final PUKActivity a = open("{\"PUK\":\"87654321\"}");
		assertTrue(MzScreens.await(new MzScreens.Condition() {
			public boolean met() {
				return MzScreens.text(a.getWindow().getDecorView(), R.id.puk_error).length() > 0;
			}
		}));
		assertEquals("87654321", MzScreens.text(a.getWindow().getDecorView(), R.id.puk_error));
		TextView mobile = (TextView) a.findViewById(R.id.puk_info_view).findViewById(R.id.layout_second_tv);
		assertEquals(MzScreens.MOBILE, mobile.getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.puk_loading_layout).getVisibility());
	}

	@Test
	public void anEmptyPukReadsNone() throws Exception {
		final PUKActivity a = open("{\"PUK\":\"\"}");
		assertTrue(MzScreens.await(new MzScreens.Condition() {
			public boolean met() {
				return MzScreens.text(a.getWindow().getDecorView(), R.id.puk_error).length() > 0;
			}
		}));
		assertEquals("暂无", MzScreens.text(a.getWindow().getDecorView(), R.id.puk_error));
	}

	@Test
	public void offlineEndsInTheErrorPanelAndATapRetries() {
		MzScreens.offline();
		PUKActivity a = Robolectric.buildActivity(PUKActivity.class).setup().get();
		View loading = a.findViewById(R.id.puk_loading_layout);
		assertTrue(loading.findViewById(R.id.rl_loading_layout).getVisibility() == View.VISIBLE);
		MzScreens.idleFor(1000);
		assertTrue(MzScreens.showsError(loading));
		loading.performClick();
		assertEquals(View.VISIBLE, loading.findViewById(R.id.rl_loading_layout).getVisibility());
	}
}
