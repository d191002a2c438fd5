package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

import java.util.List;

class ActivitysMonthHandler extends Handler{
	
	public static final int Handler_ActivityMonth_LoadActivities = 18;
	final ActivitysMonthActivity activity;
	
	ActivitysMonthHandler(ActivitysMonthActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// Only code 18 is success, with msg.obj a List. Every other code is an error, and a String
		// msg.obj is shown in the toast.
		if (msg.what == Handler_ActivityMonth_LoadActivities) {
			activity.activites = (List) msg.obj;
			activity.refreshView();
			
			activity.loadingLayout.setVisibility(View.GONE);
			activity.scrollView.setVisibility(View.VISIBLE);
			// The 1 here and the 2 below tell onRefreshComplete whether the refresh succeeded or
			// failed.
			activity.refreshHelper.onRefreshComplete(1,activity.getLastSyncTime());
		} else {
			activity.loadingLayout.setLoadingState(LoadingState.ERROR);
			activity.loadingLayout.setVisibility(View.VISIBLE);
			activity.scrollView.setVisibility(View.GONE);
			activity.refreshHelper.onRefreshComplete(2,activity.getLastSyncTime());
			// 88888 and 99999 from the base handler carry no text.
			if (msg.obj instanceof String) {
				Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
