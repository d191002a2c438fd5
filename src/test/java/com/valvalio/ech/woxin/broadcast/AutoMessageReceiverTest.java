package com.valvalio.ech.woxin.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * SMS code autofill: a text from 10086 gives its first run of digits to the screen as message 17.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoMessageReceiverTest {

	final List<Message> got = new ArrayList<Message>();
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			got.add(Message.obtain(msg));
		}
	};

	/** A GSM SMS-DELIVER pdu in the default 7-bit alphabet (ASCII letters, digits and spaces only). */
	public static byte[] deliverPdu(String from, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00); // no SMSC
		out.write(0x04); // SMS-DELIVER
		out.write(from.length());
		out.write(0x81);
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		out.write(0x00); // PID
		out.write(0x00); // DCS: 7-bit
		byte[] scts = { 0x62, 0x21, 0x61, 0x01, 0x00, 0x00, 0x00 };
		out.write(scts, 0, scts.length);
		out.write(text.length());
		byte[] packed = new byte[(text.length() * 7 + 7) / 8];
		int bit = 0;
		for (int c = 0; c < text.length(); c++) {
			int v = text.charAt(c) & 0x7f;
			for (int i = 0; i < 7; i++, bit++) {
				if (((v >> i) & 1) != 0) {
					packed[bit / 8] |= (byte) (1 << (bit % 8));
				}
			}
		}
		out.write(packed, 0, packed.length);
		return out.toByteArray();
	}

	private void deliver(String from, String text) {
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", new Object[] { deliverPdu(from, text) });
		new AutoMessageReceiver(handler).onReceive(RuntimeEnvironment.getApplication(), intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void codeFrom10086IsPassedOn() {
		deliver("10086", "Your code is 482913 valid 5 min");
		assertEquals(1, got.size());
		assertEquals(17, got.get(0).what);
		assertEquals("482913", got.get(0).obj);
	}

	@Test
	public void textFromOtherSenderIsIgnored() {
		deliver("10010", "Your code is 482913");
		assertTrue(got.isEmpty());
	}

	@Test
	public void firstDigitRunIsTheCode() {
		AutoMessageReceiver receiver = new AutoMessageReceiver(handler);
		assertEquals("7781", receiver.extractNumber("code:7781, ref 55"));
		assertEquals("", receiver.extractNumber("no digits"));
	}
}
