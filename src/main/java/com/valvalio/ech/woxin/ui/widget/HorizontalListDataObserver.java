/*
 * Reacts to adapter data changes on HorizontalListView. A change sets mDataChanged under the
 * list's lock, an invalidation resets the list, and both then trigger a redraw and a relayout.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.database.DataSetObserver;

/***********************************************************************
 * 数据集观察者类，用于添加内容后，重新绘制界面
 * 
 */
class HorizontalListDataObserver extends DataSetObserver {
	
	private final HorizontalListView listView;

	HorizontalListDataObserver(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		synchronized (listView) {
			listView.mDataChanged = true;
		}
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}
}
