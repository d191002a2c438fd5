package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.valvalio.ech.woxin.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * E-mail bill: the current setting decides the button, a subscribe needs a valid address, and the
 * result flips the button.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailOrderEnactActivityTest {

	@Rule
	public ServerRule user = new ServerRule(null).loggedIn(1, false);

	@Test
	public void settingDecidesTheButtonAndResultsFlipIt() {
		EmailOrderEnactActivity a = Robolectric.buildActivity(EmailOrderEnactActivity.class).setup().get();
		EditText email = (EditText) a.findViewById(R.id.email_inputview);
		Button action = (Button) a.findViewById(R.id.btn_email_exact);

		Bundle none = new Bundle();
		none.putString("isCustomBill", "0");
		a.dataHandler.handleMessage(Message.obtain(null, 1799, none));
		assertEquals("开通", action.getText().toString());

		action.performClick();
		assertEquals("亲,邮箱地址不能为空!", ShadowToast.getTextOfLatestToast());
		email.setText("not-an-address");
		action.performClick();
		assertEquals("亲,请输入正确的邮箱地址!", ShadowToast.getTextOfLatestToast());

		new EmailOrderResultHandler(a).handleMessage(Message.obtain(null, 1));
		assertEquals("退订", action.getText().toString());
		assertFalse(email.isEnabled());
		new EmailOrderResultHandler(a).handleMessage(Message.obtain(null, 2));
		assertEquals("开通", action.getText().toString());
		assertTrue(email.isEnabled());

		Bundle subscribed = new Bundle();
		subscribed.putString("isCustomBill", "1");
		subscribed.putString("email", "zhang@example.com");
		a.dataHandler.handleMessage(Message.obtain(null, 1799, subscribed));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("退订", action.getText().toString());
		assertEquals("zhang@example.com", email.getText().toString());
	}
}
