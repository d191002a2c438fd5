package com.valvalio.ech.woxin.ui.activity.alipay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that measures to the full height of its rows, so it can sit inside a scroll view or a
 * popup and show every entry.
 */
public class VoucherListView extends ListView {

	public VoucherListView(Context context) {
		super(context);
	}

	public VoucherListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The same expand spec as VoucherGridView: as tall as the rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
