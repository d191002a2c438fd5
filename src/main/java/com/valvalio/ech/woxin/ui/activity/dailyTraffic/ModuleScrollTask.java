/*
 * Scrolls the page vertically to the activity's offsetY, read when the task runs rather than when
 * it is created.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic;

class ModuleScrollTask implements Runnable {
	final FlowReportActivity activity;

	ModuleScrollTask(FlowReportActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		activity.scrollView.scrollTo(0, activity.offsetY);
	}
}
