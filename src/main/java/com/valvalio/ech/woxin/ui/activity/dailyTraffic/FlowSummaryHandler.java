/*
 * Handles the used-versus-total response on the UI thread: message 10022 passes its Bundle to
 * handleFlowMessage, and every message, including errors, stops the summary refresh icon.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic;

import android.os.Handler;
import android.os.Message;

class FlowSummaryHandler extends Handler {
	final FlowReportActivity activity;

	FlowSummaryHandler(FlowReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10022:
			activity.handleFlowMessage(msg.obj);			
			break;
		default:
			break;
		}		
		activity.usedRefresh.clearAnimation();		
	}
}
