package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Bill and detail: the detail tab asks for an SMS check after a password login, and is refused
 * after an SMS-code login.
 */
@RunWith(RobolectricTestRunner.class)
public class BillAndDetailActivityTest {

	@Rule
	public ServerRule user = new ServerRule(null).loggedIn(1, false);

	@Test
	public void detailTabAsksForTheSmsCheck() {
		BillAndDetailActivity a = Robolectric.buildActivity(BillAndDetailActivity.class).setup().get();
		shadowOf(a).getNextStartedActivity();
		((RadioButton) a.findViewById(R.id.for_sms_code_radio)).setChecked(true);
		ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(SMSChkCodeActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(112, next.requestCode);
	}

	@Test
	public void detailTabIsRefusedAfterAnSmsCodeLogin() {
		MainApplication.userInfo.setClientLoginState(0);
		BillAndDetailActivity a = Robolectric.buildActivity(BillAndDetailActivity.class).setup().get();
		shadowOf(a).getNextStartedActivity();
		((RadioButton) a.findViewById(R.id.for_sms_code_radio)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
