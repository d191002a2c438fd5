/*
 * Makes an ExpandableListView report the full height of all its rows instead of a scrolling
 * window, so the whole list shows when it sits inside another scroll container.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class MaxExpandableListView extends ExpandableListView {
	public MaxExpandableListView(Context context) {
		super(context);
	}

	public MaxExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaxExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 让列表在外层滚动容器中展开全部高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// MeasureSpec keeps the mode in the top two bits, so MAX_VALUE >> 2 is the largest size
		// that still fits; AT_MOST with that bound lets every row be measured.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
