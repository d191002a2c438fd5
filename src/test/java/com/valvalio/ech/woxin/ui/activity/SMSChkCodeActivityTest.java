package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.valvalio.ech.woxin.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** SMS second factor: the server's code passes with result 10113; Back answers 10116. */
@RunWith(RobolectricTestRunner.class)
public class SMSChkCodeActivityTest {

	@Rule
	public ServerRule server = new ServerRule(ServerRule.USER_STORE).loggedIn(0, false);
	private SMSChkCodeActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(SMSChkCodeActivity.class).setup().get();
	}

	private EditText input() {
		return (EditText) activity.findViewById(R.id.chkcode_input);
	}

	@Test
	public void theServersCodePassesWithResult10113() throws Exception {
		activity.findViewById(R.id.chkcode_sendsmscode).performClick();
		String code = server.awaitSmsCode(ServerRule.MOBILE);
		assertFalse(activity.findViewById(R.id.chkcode_sendsmscode).isEnabled());
		input().setText(code);
		activity.findViewById(R.id.chkcode_submit).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lo_wait).getVisibility());
		assertTrue(ServerRule.await(new ServerRule.Condition() {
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
