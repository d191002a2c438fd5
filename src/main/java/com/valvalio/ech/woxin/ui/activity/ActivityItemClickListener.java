/*
 * Opens the web link of an activity tapped in the list for the selected calendar day, or asks for
 * login first when no user is signed in.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.model.ActivityInfo;
import com.valvalio.ech.woxin.model.CalendarDay;

class ActivityItemClickListener implements AdapterView.OnItemClickListener {
	final ActivitysMonthActivity activity;

	ActivityItemClickListener(ActivitysMonthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position, long arg3)
	{
		// A curIndex of -1 means no day is selected, so taps do nothing; toPos records the tapped
		// row even when login is required.
		if(activity.curIndex != -1 ){
			activity.toPos = position;
			if(MainApplication.getInstance().isLoggedIn()){
				String link = ((ActivityInfo)((CalendarDay) activity.dates.get(activity.curIndex))
						.getActivityList().get(position)).getfLink();
				String title = ((ActivityInfo)((CalendarDay) activity.dates.get(activity.curIndex))
						.getActivityList().get(position)).getfTitle();
				activity.linkOpener.openUrl(link, title, null, false);
			}else{
				activity.requireLogin(816);
			}

		}

	}
}
