/*
 * Reads stored message types for the current user into the activity's msgList. A mobile number is
 * passed only when the user info has a non-empty mobile; otherwise null is passed. An empty result
 * leaves the previous entries in place instead of clearing them. The returned 0 is not used by
 * onWorkDone.
 */
package com.valvalio.ech.woxin.ui.message;

import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.download.CallbackTask;
import com.valvalio.ech.woxin.download.TaskCallback;
import com.valvalio.ech.woxin.utils.DbFileUtils;

import java.util.List;

public class MsgLoadTask extends CallbackTask {

	final MsgCenterActivity activity;

	public MsgLoadTask(final MsgCenterActivity activity, final TaskCallback callback) {
		super(callback);
		this.activity = activity;
	}

	@Override
	protected Object doWork(final Object... params) {
		String mobile = null;
		if (activity.userInfo != null && !TextUtils.isEmpty(activity.userInfo.getMobile())) {
			mobile = MainApplication.getInstance().getMobile2();
		}
		final List list = DbFileUtils.queryMessageTypes(mobile);
		synchronized (activity.msgList) {
			if (list.size() > 0) {
				activity.msgList.clear();
				activity.msgList.addAll(list);
			}
		}
		return 0;
	}

	@Override
	protected void onWorkDone(Object result) {

	}
}
