package com.valvalio.ech.woxin.ui.activity.alipay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The order list of the confirm screens: measures to the full height of its rows, so every number
 * of the order shows inside the scrolling page.
 */
public class VoucherOrderListView extends ListView {

	public VoucherOrderListView(Context context) {
		super(context);
	}

	public VoucherOrderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
