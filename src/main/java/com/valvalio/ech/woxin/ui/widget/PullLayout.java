/*
 * A ScrollView that records the Y of each touch down before its children see it, and hides its
 * vertical scrollbar once inflated. When built from XML attributes, it also turns off the
 * over-scroll effect.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PullLayout extends ScrollView {

	/**
	 * Holds -1 until the first ACTION_DOWN passes through onInterceptTouchEvent.
	 */
	private float lastY = -1;

	public PullLayout(Context context) {
		super(context);
	}

	@SuppressLint("NewApi")
	public PullLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Only the two-argument constructor, the one used when inflating from XML, disables
		// over-scroll.
		if (Build.VERSION.SDK_INT >= 9) {
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
	}

	public PullLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @return the lastY
	 */
	public float getLastY() {
		return lastY;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.setVerticalScrollBarEnabled(false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		}

		// Interception is left to ScrollView; this method only observes the event.
		return super.onInterceptTouchEvent(ev);
	}

}
