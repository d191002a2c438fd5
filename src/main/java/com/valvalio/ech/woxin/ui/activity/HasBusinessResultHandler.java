/*
 * Maps load results of the handled-business screen onto its loading layout. Codes 99999, 88888 and
 * 1 set ERROR, and code 1 also toasts a non-empty String obj. Code 2 sets FINISH and passes obj to
 * showData, while any other code changes nothing.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

/**
 * 消息处理
 */
class HasBusinessResultHandler extends Handler {

	final HasBusinessActivity activity;

	HasBusinessResultHandler(HasBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int resultCode = msg.what;
		if (resultCode == 99999) {// 未检测到网络连接
			activity.loadingLayout.setLoadingState(LoadingState.ERROR);
		} else if (resultCode == 88888) {// 网络异常
			activity.loadingLayout.setLoadingState(LoadingState.ERROR);
		} else if (resultCode == 1) {
			activity.loadingLayout.setLoadingState(LoadingState.ERROR);
			if (msg.obj != null && !"".equals(msg.obj) && msg.obj instanceof String) {
				activity.showToast((String) msg.obj);
			}
		} else if (resultCode == 2) {
			// FINISH is set before showData, so the data is drawn into a layout that has already
			// left its loading state.
			activity.loadingLayout.setLoadingState(LoadingState.FINISH);
			activity.showData(msg.obj);
		}

	}
}
