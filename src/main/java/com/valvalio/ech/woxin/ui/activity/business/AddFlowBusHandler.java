/*
 * Turns result messages into loading-state changes on the owning AddFlowBusActivity. On success it
 * also shows the optional views and the open status.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.utils.DialogUtils;

/**
 * 流量叠加
 */
class AddFlowBusHandler extends Handler {

	final AddFlowBusActivity activity;

	AddFlowBusHandler(final AddFlowBusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The dialog is dismissed before the what code is checked, so it closes even for codes
		// that no branch handles.
		DialogUtils.dismiss(activity.dialog);
		int whatType = msg.what;
		// Codes 99999 and 88888 both end in the error state with no toast. Only code 1 also toasts
		// msg.obj, so obj must be non-null for that code.
		if (whatType == 99999) {
			activity.loadingLayout8.setLoadingState(LoadingState.ERROR);
		} else if (whatType == 88888) {
			activity.loadingLayout8.setLoadingState(LoadingState.ERROR);
		} else if (whatType == 1) { // 查询出错
			activity.loadingLayout8.setLoadingState(LoadingState.ERROR);
			MainApplication.getInstance().showLongToast(msg.obj.toString());
		} else if (whatType == 2) { // 操作成功
			activity.loadingLayout8.setLoadingState(LoadingState.FINISH);
			activity.showOptionalViews();
			activity.showOpenStatus(msg.obj);
		}
	}
}
