/*
 * Runnable that requests a new layout pass for its HorizontalListView when run.
 */
package com.valvalio.ech.woxin.ui.widget;

/******************************************************
 * 界面布局变化的线程类
 */
class RequestLayoutRunnable implements Runnable {
	
	private final HorizontalListView listView;

	RequestLayoutRunnable(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.requestLayout();
	}
}
