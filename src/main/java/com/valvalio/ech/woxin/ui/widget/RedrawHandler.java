/*
 * Redraws MyView on the handler's thread when it gets message 0x1234, the code DataSampler sends
 * after adding a sample.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.os.Handler;
import android.os.Message;

/**********************************************************************
 * 类功能描述：屏幕重绘监听器
 */
class RedrawHandler extends Handler {
	
	private final MyView myView;

	RedrawHandler(MyView myView) {
		this.myView = myView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0x1234) {
			myView.invalidate();
		}
	}
}
