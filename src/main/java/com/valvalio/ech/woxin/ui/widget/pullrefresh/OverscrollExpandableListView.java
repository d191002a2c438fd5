package com.valvalio.ech.woxin.ui.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可刷新的 ExpandableListView；列表在顶端继续向下越界拖动时，交给外层的下拉刷新处理
 */
class OverscrollExpandableListView extends ExpandableListView {

	final PullToRefreshExpandableListView refreshView;

	OverscrollExpandableListView(PullToRefreshExpandableListView refreshView,
			Context context, AttributeSet attrs) {
		super(context, attrs);
		this.refreshView = refreshView;
		setOverScrollMode(OVER_SCROLL_NEVER);
	}
}
