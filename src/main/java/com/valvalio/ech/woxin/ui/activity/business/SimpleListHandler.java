/*
 * Handles result messages for SimpleListBusinessActivity. Action codes are treated as in
 * SimpleListBusinessHandler, but codes 99999, 88888 and 1 become toasts only and no loading layout
 * is changed.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.DialogUtils;

/**
 * 进入业务Handler
 */
class SimpleListHandler extends Handler {

	final SimpleListBusinessActivity activity;

	SimpleListHandler(final SimpleListBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		DialogUtils.dismiss(activity.dialog);
		int whatType = msg.what;
		if (whatType == 99999) {
			// Both special codes show a string resource, so obj is not read for them.
			MainApplication.getInstance().showLongToast(activity.getString(R.string.api_toast_exempt));
		} else if (whatType == 88888) {
			MainApplication.getInstance().showLongToast(activity.getString(R.string.api_toast_no_bus));
		} else if (whatType == 1) { // 查询出错
			MainApplication.getInstance().showLongToast(msg.obj.toString());
		} else if (whatType == 2) { // 查询成功
			// A successful query shows the content and passes msg.obj to applyOpenState without
			// changing any loading state.
			activity.showContentViews();
			activity.applyOpenState(msg.obj);
		} else if (msg.what == 2236962) { // 退订成功
			activity.showUnsubscribeSuccess();
		} else if (msg.what == 1118481) { // 退订失败
			// obj is appended only when non-null, and it must be a String or the cast throws
			// ClassCastException.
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
