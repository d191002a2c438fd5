/*
 * Handler for recharge-record loading results: what 1 and two other failure codes show the error
 * loading state, and what 2 passes msg.obj to onRecordsLoaded.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class RechargeRecordsHandler extends Handler {
	final RechargeRecordsActivity activity;

	RechargeRecordsHandler(RechargeRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		if (what == 99999) {
			activity.loadingLayout.setLoadingState(LoadingState.ERROR);
			return;
		} else if (what == 88888) {
			activity.loadingLayout.setLoadingState(LoadingState.ERROR);
			return;
		} else if (what == 1) {
			// A non-empty String attached to a what-1 message is toasted before the error state is
			// shown; anything else skips the toast.
			if (msg.obj != null && !"".equals(msg.obj)
					&& msg.obj instanceof String) {
				activity.showToast((String) msg.obj);
			}
			activity.loadingLayout.setLoadingState(LoadingState.ERROR);
			// 加载失败
		} else if (what == 2) {
			// 分发
			activity.onRecordsLoaded(msg.obj);
		}
	}

}
