/*
 * Routes title-bar clicks: the share button opens the share screen with the used-data text, the
 * home button closes the activity, and any other button is ignored.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic;

import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;

class TitleButtonAdapter implements TitleButtonListener{
	final FlowReportActivity activity;
	
	TitleButtonAdapter(FlowReportActivity activity){
		this.activity=activity;
	}
	@Override
	public void doTitleBtnEvent(View v) {
		switch (v.getId()) {
		// button_refresh
		case R.id.titlebar_share_btn:
			activity.shareFlow();			
			break;

		// button_back
		case R.id.titlebar_home_btn:
			activity.finish();
			break;
		}
	}
}
