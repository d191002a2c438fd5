/*
 * Handles the replies sent to NewUserActivity's handler: codes 1164 and 2328 end loading and build
 * the pager with that code, 4656 shows the error state, and other codes change nothing.
 */
package com.valvalio.ech.woxin.ui.activity.newuser;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class NewUserHandler extends Handler {
	final NewUserActivity activity;

	NewUserHandler(NewUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1164:
		case 2328:
			activity.loadingLayout.setLoadingState(LoadingState.FINISH);
			activity.setupPager(msg.what);
			break;
		case 4656:
			activity.loadingLayout.setLoadingState(LoadingState.ERROR);
			break;
		}
	}

}
