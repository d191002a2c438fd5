package com.valvalio.ech.woxin.ui.activity.alipay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Web-shop Alipay result relay: the result text decides between paid (type 1) and not paid
 * (type 2), told to the web page and to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PayResultHandlerTest {

	private List<Intent> relay(String rawResult) {
		Application app = RuntimeEnvironment.getApplication();
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = rawResult;
		new PayResultHandler(app).handleMessage(msg);
		return shadowOf(app).getBroadcastIntents();
	}

	@Test
	public void unpaidPaymentIsReportedAsFailed() {
		// The payment stand-in answers like a user who left the payment unfinished.
		List<Intent> sent = relay(new PayTask(null).pay("partner=\"p\""));
		assertEquals(2, sent.size());
		assertEquals("com.alik.ech.woxin.WXORDER", sent.get(0).getAction());
		assertEquals(2, sent.get(0).getIntExtra("type", 0));
		assertEquals("com.alik.ech.woxin.WXORDER_home", sent.get(1).getAction());
		assertEquals(2, sent.get(1).getIntExtra("type", 0));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void status9000IsPaid() {
		List<Intent> sent = relay("resultStatus={9000};memo={};result={success=\"true\"}");
		assertEquals(1, sent.get(0).getIntExtra("type", 0));
		assertEquals(1, sent.get(1).getIntExtra("type", 0));
	}

	@Test
	public void status8000IsPendingButNotPaid() {
		List<Intent> sent = relay("resultStatus={8000};memo={处理中};result={}");
		assertEquals(2, sent.get(0).getIntExtra("type", 0));
		assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
	}
}
