package com.valvalio.ech.woxin.ui.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 没有越界滚动接口的系统上使用的可刷新 ExpandableListView
 */
class PlainExpandableListView extends ExpandableListView {

	final PullToRefreshExpandableListView refreshView;

	PlainExpandableListView(PullToRefreshExpandableListView refreshView,
			Context context, AttributeSet attrs) {
		super(context, attrs);
		this.refreshView = refreshView;
	}
}
