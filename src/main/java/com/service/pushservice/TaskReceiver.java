/*
 * Handles the task broadcast raised by the service's repeating alarm by starting a new
 * RequestThread each time; any other action is ignored.
 */
package com.service.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.service.log.LogUtil;

public class TaskReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.debug("TaskReceiver", "TaskReceiver onReceive");
		if ((action != null) && (action.equals("com.service.pushservice.task"))) {
			new RequestThread(this, context).start();
		}
	}
}
