package com.valvalio.ech.woxin.ui.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

/**
 * 以列表为内容的下拉刷新控件：列表显示到第一项且第一项顶端完全可见时才可下拉
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView>
		extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshAdapterViewBase(Context context, PullMode mode) {
		super(context, mode);
	}

	public PullToRefreshAdapterViewBase(Context context, PullMode mode,
			LoadingStyle style) {
		super(context, mode, style);
	}

	@Override
	protected boolean isReadyForPullStart() {
		T list = getRefreshableView();
		Adapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
			return true;
		}
		if (list.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = list.getChildAt(0);
		return first.getTop() >= list.getPaddingTop();
	}
}
