/*
 * Pull-to-refresh wrapper whose refreshable view is an ExpandableListView, built on
 * PullToRefreshAdapterViewBase. It fixes the pull direction to vertical and supplies the list that
 * the base class wraps, choosing the list type by platform version.
 */
package com.valvalio.ech.woxin.ui.widget.pullrefresh;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends
		PullToRefreshAdapterViewBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshExpandableListView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshExpandableListView(Context context, PullMode mode) {
		super(context, mode);
	}

	public PullToRefreshExpandableListView(Context context, PullMode mode,
			LoadingStyle style) {
		super(context, mode, style);
	}

	@Override
	public final ScrollDirection getPullToRefreshScrollDirection() {
		return ScrollDirection.VERTICAL;
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context,
			AttributeSet attrs) {
		ExpandableListView listView;
		// API level 9 added the view overscroll methods, so newer systems get the overscroll-aware
		// list and older ones the plain list.
		if (Build.VERSION.SDK_INT >= 9) {
			listView = new OverscrollExpandableListView(this, context, attrs);
		} else {
			listView = new PlainExpandableListView(this, context, attrs);
		}

		// Every instance's inner list carries this same framework ID, so lookups by
		// android.R.id.list find it.
		listView.setId(android.R.id.list);
		return listView;
	}
}
