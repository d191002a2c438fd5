/*
 * Handler on the looper of the thread that creates it; it turns bill query messages, keyed by
 * msg.what, into loading states and refresh completion on the bill screen.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class BillHandler extends Handler
{
	final BillAndDetailActivity activity;

	BillHandler(BillAndDetailActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 5033164:
			activity.loadingLayout.setLoadingState(LoadingState.ERROR);
			// A String obj is shown as a toast, and the refresh then ends with status 2.
			if (msg.obj != null && msg.obj instanceof String) {
				activity.showToast((String)msg.obj);
			}
			activity.refreshHelper.onRefreshComplete(2, activity.getCurrentQueryTime());
		case 88888:
			activity.loadingLayout.setLoadingState(LoadingState.ERROR);
			break;
		case 99999:
			activity.loadingLayout.setLoadingState(LoadingState.ERROR);
			break;
		case 10066329:
			// On success the refresh ends with status 1 and obj goes to onResponse.
			activity.loadingLayout.setLoadingState(LoadingState.FINISH);
			activity.refreshHelper.onRefreshComplete(1, activity.getCurrentQueryTime());
			activity.onResponse(msg.obj);
			break;
		default:
			break;
		}

	}
}
