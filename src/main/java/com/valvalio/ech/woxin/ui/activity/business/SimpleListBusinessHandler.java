/*
 * Maps result codes from queries, unsubscribes and subscriptions to UI updates on
 * SimpleListBusinessActivity. Query results drive loadingLayout9, and action results show dialogs
 * or toasts.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.utils.DialogUtils;

/**
 * SimpleListBusinessActivity的查询/办理结果Handler
 */
class SimpleListBusinessHandler extends Handler {

	final SimpleListBusinessActivity activity;

	SimpleListBusinessHandler(final SimpleListBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The progress dialog is closed for every message, before any branch is chosen.
		DialogUtils.dismiss(activity.dialog);
		int whatType = msg.what;
		// Code 99999 gives the error state, while 88888 gives the finished state without showing
		// content views.
		if (whatType == 99999) {
			activity.loadingLayout9.setLoadingState(LoadingState.ERROR);
		} else if (whatType == 88888) {
			activity.loadingLayout9.setLoadingState(LoadingState.FINISH);
		} else if (whatType == 1) {    // 查询出错
			activity.loadingLayout9.setLoadingState(LoadingState.ERROR);
			MainApplication.getInstance().showLongToast(msg.obj.toString());
		} else if (whatType == 2) { // 查询成功
			activity.loadingLayout9.setLoadingState(LoadingState.FINISH);
			activity.showContentViews();
			// applyOpenState receives msg.obj as sent, after the content views are made visible.
			activity.applyOpenState(msg.obj);
		} else if (msg.what == 2236962) { // 退订成功
			activity.showUnsubscribeSuccess();
		} else if (msg.what == 1118481) { // 退订失败
			// A non-null obj is cast to String and appended, so senders must put a String there.
			// With null obj the plain failure text is shown.
			String text = "退订失败！";
			if (msg.obj != null) {
				text += (String) msg.obj;
			}
			MainApplication.getInstance().showLongToast(text);
		} else if (msg.what == 559240) { // 办理成功
			activity.showHandleSuccess();
		} else if (msg.what == 279620) { // 办理失败
			String text = "办理失败！";
			if (msg.obj != null) {
				text += (String) msg.obj;
			}
			MainApplication.getInstance().showLongToast(text);
		}

	}

}
