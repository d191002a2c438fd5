/*
 * Redraws the TrendView every 50 ms from this background thread, via postInvalidate, until the
 * view's flag turns false.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic.view;

class TrendRefreshThread extends Thread{

	final TrendView view;

	 TrendRefreshThread(TrendView trendView) {
		this.view = trendView;
	}

	@Override
	public void run() {
		super .run();
		while (view.flag) {
			try {
				sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			view.postInvalidate();
		}
	}
}
