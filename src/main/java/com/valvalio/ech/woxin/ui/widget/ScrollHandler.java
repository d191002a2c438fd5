/*
 * Polls MyScrollView's scroll position. While the position keeps changing, each message re-posts
 * itself 5 ms later, and once two reads match the polling stops.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.os.Handler;
import android.os.Message;

/************************************************
 * 界面滚动Handler
 * 通过handler发送消息，改变界面
 */
class ScrollHandler extends Handler {
	
	private final MyScrollView scrollView;

	ScrollHandler(MyScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void handleMessage(Message msg) {
		int scrollY = scrollView.getScrollY();
		if (scrollView.lastScrollY != scrollY) {
			scrollView.lastScrollY = scrollY;
			scrollView.handler.sendMessageDelayed(scrollView.handler.obtainMessage(), 5);
		}
		// The listener gets every read, including the final settled one.
		if (scrollView.onScrollListener != null) {
			scrollView.onScrollListener.onScrollChanged(scrollY);
		}

	}
}
