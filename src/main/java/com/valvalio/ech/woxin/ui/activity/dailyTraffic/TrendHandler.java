/*
 * Turns the daily usage response into a TrendView on the UI thread. Message 0 shows the server's
 * text, 1 carries the daily records, and 88888 and 99999 show network error toasts.
 * buildDailyFlowList converts the records into chart points, and trendWidth is set to nine days
 * per screen width. The new view then replaces the previous one, and a delayed task scrolls to the
 * end of the chart. Every message stops the trend refresh icon.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.valvalio.ech.woxin.ui.activity.dailyTraffic.view.TrendView;

import java.util.ArrayList;

class TrendHandler extends Handler {
	final FlowReportActivity activity;

	TrendHandler(FlowReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.showToast((String) msg.obj);
			break;
		case 1:
			ArrayList oldList = (ArrayList)msg.obj;
			if (oldList.size() == 0) {
				activity.showToast("当月流量没有使用数据记录");				
			} else {
				ArrayList dailyFlowList=(ArrayList)msg.obj;
				
				ArrayList chartData = activity.buildDailyFlowList(dailyFlowList);
				// A null list counts as 0 days, giving a width of 0.
				int count = chartData == null ? 0 : chartData.size();				
				activity.trendWidth = activity.scaleTrendWidth(count);
				activity.trendView = new TrendView(activity,
						activity.trendWidth, activity.chartHeight,
						activity.screenWidth, activity.screenHeight, chartData,activity.getMaxGprs(chartData));				
				activity.trendParent.removeAllViews();
				activity.trendParent.addView(activity.trendView,
						new LinearLayout.LayoutParams(activity.screenWidth,
								activity.screenHeight));

				activity.trendInnerView.setLayoutParams(new LinearLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, activity.chartHeight));
				// Posted 50 ms later so the new view has been laid out; TrendScrollTask reads
				// trendWidth only when it runs.
				activity.trendScroll.postDelayed(new TrendScrollTask(this),50);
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
		activity.trend_refresh_btn.clearAnimation();
	}

}
