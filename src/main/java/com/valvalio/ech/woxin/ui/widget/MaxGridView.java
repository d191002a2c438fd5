package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView：高度撑开到显示全部行，用在 ScrollView 里
 */
public class MaxGridView extends GridView {

	public MaxGridView(Context context) {
		super(context);
	}

	public MaxGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaxGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
