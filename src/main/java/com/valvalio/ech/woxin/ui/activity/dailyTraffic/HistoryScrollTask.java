/*
 * Scrolls the history chart horizontally to the x it was given, which HistoryHandler sets to the
 * chart's full width.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic;

class HistoryScrollTask implements Runnable{	
	 final int scrollX;
     final HistoryHandler handler;
     
     HistoryScrollTask(HistoryHandler handler,int scrollX){
    	 this.handler=handler;
    	 this.scrollX=scrollX;
     }
	@Override
	public void run() {
		handler.activity.historyScroll.scrollTo(scrollX, 0);
	}
}
