/*
 * Scrolls the trend chart horizontally to the activity's trendWidth, read when the task runs.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic;

class TrendScrollTask implements Runnable{
	final TrendHandler handler;
     TrendScrollTask(TrendHandler dandler){
    	 this.handler=dandler;
     }
	@Override
	public void run() {
		handler.activity.trendScroll.scrollTo(handler.activity.trendWidth, 0);
	}
}
