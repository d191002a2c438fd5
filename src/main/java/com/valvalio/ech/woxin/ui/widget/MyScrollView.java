/*
 * A ScrollView that reports its vertical offset to a listener on every touch event and posts a
 * delayed handler message when the finger lifts.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	/**
	 * Handler built with this view; the ACTION_UP branch posts an empty message to it.
	 */
	Handler handler = new ScrollHandler(this);
	int lastScrollY;

	OnScrollChangedListener onScrollListener;

	public MyScrollView(Context context) {
		super(context, null);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The offset is read before the event reaches super, so the reported value is the position
		// before this event is applied. Without a listener nothing is reported.
		if (onScrollListener != null) {
			lastScrollY = this.getScrollY();
			onScrollListener.onScrollChanged(lastScrollY);
		}
		switch (ev.getAction())

		{
		// The 20 ms delay lets the fling that super starts on ACTION_UP begin first.
		case MotionEvent.ACTION_UP:
			// 抬起后继续跟踪惯性滚动的位置
			handler.sendMessageDelayed(handler.obtainMessage(), 20);
			break;
		}

		return super.onTouchEvent(ev);
	}

	public void setOnScrollListener(OnScrollChangedListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

}
