package com.valvalio.ech.woxin.ui.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 以 ScrollView 为内容的下拉刷新控件；布局中写在它里面的子 view 放进 ScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshScrollView(Context context, PullMode mode) {
		super(context, mode);
	}

	@Override
	public final ScrollDirection getPullToRefreshScrollDirection() {
		return ScrollDirection.VERTICAL;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context);
		scrollView.setFillViewport(true);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}
}
