package com.valvalio.ech.woxin.ui.widget.commondetail;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动时通知监听的 HorizontalScrollView，用于表头与各行同步横向滚动
 */
public class MyHScrollView extends HorizontalScrollView {

	private final List<ScrollListener> scrollListeners = new ArrayList<ScrollListener>();

	public MyHScrollView(Context context) {
		super(context);
	}

	public MyHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void AddOnScrollChangedListener(ScrollListener listener) {
		scrollListeners.add(listener);
	}

	public void RemoveOnScrollChangedListener(ScrollListener listener) {
		scrollListeners.remove(listener);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (int i = 0; i < scrollListeners.size(); i++) {
			scrollListeners.get(i).onScrollChanged(l, t, oldl, oldt);
		}
	}
}
