package com.valvalio.ech.woxin.ui.widget.pullrefresh;

/**
 * 下拉到位松手后回调，刷新结束时调用 PullToRefreshBase.onRefreshComplete
 */
public interface OnRefreshListener {

	public void onRefresh(PullToRefreshBase refreshView);
}
