/*
 * Holds a horizontal scroll view and a content LinearLayout for one row.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Store horizontal scroller components.
 */
class ScrollRowHolder {
	HorizontalScrollView scrollView;
	LinearLayout contentLayout;
}
