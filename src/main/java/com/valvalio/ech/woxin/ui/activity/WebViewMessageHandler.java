package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

class WebViewMessageHandler extends Handler {
	final WebViewAcitivty activity;
	WebViewMessageHandler(WebViewAcitivty activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// 256 passes msg.obj to sendContactResult, 257 passes null, and other codes are ignored.
		switch (msg.what) {
		case 256:
			activity.sendContactResult(256, msg.obj);
			break;
		case 257:
			activity.sendContactResult(257, null);
			break;
		}
	}
}
