/*
 * Handles results of the detail screen's runnables on the main thread. Every message first
 * dismisses the progress dialog. Mark-read and delete results both lead to 4194235, which calls
 * refreshState, and delete also shows a toast.
 */
package com.valvalio.ech.woxin.ui.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;

class MsgDetailHandler extends Handler {

	final MsgCenterDetailActivity activity;

	public MsgDetailHandler(final MsgCenterDetailActivity activity,
			final Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		activity.dismissDialog();
		switch (msg.what) {
		case 4194235: {
			activity.refreshState();
			break;
		}
		case 101123: {
			activity.handler.sendEmptyMessage(4194235);
			break;
		}
		case 101224: {
			MainApplication.getInstance().showShortToast("删除成功！");
			activity.dismissDialog();
			activity.handler.sendEmptyMessage(4194235);
			break;
		}
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
