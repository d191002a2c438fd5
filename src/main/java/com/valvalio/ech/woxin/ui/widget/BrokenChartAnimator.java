/*
 * Reveals a chart's line one point at a time on a background thread, moving items from the view's
 * tempList into chartBrokenList and requesting a redraw after each.
 */
package com.valvalio.ech.woxin.ui.widget;

import com.valvalio.ech.woxin.utils.LogUtils2;

/**
 * 显示   折线动画
 */
class BrokenChartAnimator implements Runnable {
	
	 private final ChartBrokenView chartView;
	 
	 BrokenChartAnimator(ChartBrokenView chartView) {
		 
		 this.chartView = chartView;
	 }
	
	@Override
	public void run() {
		
		while (true) {
			
			chartView.tempIndex++;
			if (chartView.tempIndex > chartView.tempList.size() - 1) {
				return;
			}
			chartView.chartBrokenList.add(chartView.tempList.get(chartView.tempIndex));
			chartView.postInvalidate();
			try {
				// About 60 steps per second.
				Thread.sleep(17);
			} catch (Exception e) {
				LogUtils2.error(ChartBrokenView.tag, e.toString());
			}
		}
	}

}
