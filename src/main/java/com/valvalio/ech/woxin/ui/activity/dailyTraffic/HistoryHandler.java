/*
 * Turns the monthly history response into a HistoryLineView on the UI thread. Message 0 shows the
 * server's text, 1 carries the record list, and 88888 and 99999 show network error toasts. Records
 * are laid out by reverseFlowList, the view is sized at four months per screen width and replaces
 * any earlier chart, and the scroll view then moves to its far end. Every message stops the
 * history refresh icon.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.valvalio.ech.woxin.ui.activity.dailyTraffic.view.HistoryLineView;

import java.util.ArrayList;

class HistoryHandler extends Handler {
	final FlowReportActivity activity;

	HistoryHandler(FlowReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.showToast((String) msg.obj);
			break;
		case 1:
			ArrayList monthList = (ArrayList)msg.obj;
			if (monthList.size() == 0) {
				activity.showToast("历史流量没有使用数据记录");         
				
				
			} else {
				int newWidth = 0;
				

				
				ArrayList chartData = activity.reverseFlowList(monthList);

				newWidth = activity.scaleHistoryWidth(chartData.size());
			
				
				activity.historyView = new HistoryLineView(activity,
						newWidth, activity.chartHeight,
						activity.screenWidth, activity.screenHeight, chartData,activity.getMaxGprs(chartData));
				
				activity.historyChartTag.removeAllViews();
				activity.historyChartTag.addView(activity.historyView,
						new LinearLayout.LayoutParams(activity.screenWidth,
								activity.chartHeight));

				activity.historyParent.setLayoutParams(new LinearLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, activity.chartHeight));
			// Posted 50 ms later so the new chart has been laid out before scrolling;
			// HorizontalScrollView clamps an x beyond its range to the end.
			activity.historyScroll.postDelayed(new HistoryScrollTask(this,newWidth),50);
			}
			break;
		case 88888:
			activity.showToast("网络错误！");
			break;
		case 99999:			
			activity.showToast("您的网络不咋地啊！");	
			break;	
		default:			
			break;
		}

		activity.history_refresh_btn.clearAnimation();
	}	
}
