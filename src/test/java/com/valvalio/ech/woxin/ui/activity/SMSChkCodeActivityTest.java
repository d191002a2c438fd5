package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.valvalio.ech.woxin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/** SMS second factor: the server's code passes with result 10113; Back answers 10116. */
@RunWith(RobolectricTestRunner.class)
public class SMSChkCodeActivityTest {

	private AppServer server;
	private SMSChkCodeActivity activity;

	@Before
	public void setUp() throws Exception {
		MzScreens.login();
		server = MzScreens.server(MzScreens.USER_STORE);
		activity = Robolectric.buildActivity(SMSChkCodeActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		MzScreens.stop(server);
		MzScreens.logout();
	}

	private EditText input() {
		return (EditText) activity.findViewById(R.id.chkcode_input);
	}

	@Test
	public void theServersCodePassesWithResult10113() throws Exception {
		activity.findViewById(R.id.chkcode_sendsmscode).performClick();
		assertTrue(MzScreens.await(new MzScreens.Condition() {
			public boolean met() {
				try {
					return MzScreens.smsCode(server, MzScreens.MOBILE) != null;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}));
		assertFalse(activity.findViewById(R.id.chkcode_sendsmscode).isEnabled());
		input().setText(MzScreens.smsCode(server, MzScreens.MOBILE));
		activity.findViewById(R.id.chkcode_submit).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lo_wait).getVisibility());
		assertTrue(MzScreens.await(new MzScreens.Condition() {
			public boolean met() {
				return activity.isFinishing();
			}
		}));
		assertEquals(10113, shadowOf(activity).getResultCode());
	}

	@Test
	public void aCodeBeforeAskingForOneIsRefused() {
		input().setText("123456");
		activity.findViewById(R.id.chkcode_submit).performClick();
		assertEquals("请先点击获取短信！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void anEmptyCodeIsRefused() {
		activity.findViewById(R.id.chkcode_submit).performClick();
		assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theClearIconFollowsTheCode() {
		View clear = activity.findViewById(R.id.chkcode_clear);
		input().setText("12");
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals(View.GONE, clear.getVisibility());
	}

	@Test
	public void backAnswers10116() {
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(10116, shadowOf(activity).getResultCode());
	}
}
