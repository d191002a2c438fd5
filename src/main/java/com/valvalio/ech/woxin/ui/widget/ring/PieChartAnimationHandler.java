/*
 * Advances the chart's sweep by unitAngle per message and moves currentIndex past a slice the
 * sweep has covered. It redraws until total is reached, and ignores messages while paused or
 * before angles exist.
 */
package com.valvalio.ech.woxin.ui.widget.ring;

import android.os.Handler;
import android.os.Message;

/**
 * 饼图动画 Handler
 */
class PieChartAnimationHandler extends Handler {
	final PanelPieChart chart;
	PieChartAnimationHandler(PanelPieChart chart){
		this.chart = chart;
	}
	@Override
	public void handleMessage(Message msg) {
		if (chart.percentages != null) {
			if(!chart.isPause){
				chart.currAngle += chart.unitAngle;
				float st = chart.startAngle;
				for(int i =0;i<chart.currentIndex;i++){
					st+=chart.percentages[i];
				}
				
				if((chart.currAngle >= st) && chart.currentIndex < chart.percentages.length){
					if(chart.currAngle >= st+chart.percentages[chart.currentIndex]){
						chart.currentIndex++;
					}
				}
				
				if (chart.currAngle < chart.total) {//判断动画是否结束
					chart.invalidate();//刷新视图
				}
			}
		}
	}
}
