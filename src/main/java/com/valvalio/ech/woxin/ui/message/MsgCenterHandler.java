/*
 * Routes main-thread messages for the message-type screen. Failure codes set the error state, 1011
 * delivers a loaded type list and 1013 reloads from the database. 4194235 redraws the list, or,
 * when the list is empty after a refresh broadcast, triggers one network request through 2097117.
 */
package com.valvalio.ech.woxin.ui.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.widget.LoadingState;

class MsgCenterHandler extends Handler {

	final MsgCenterActivity activity;

	public MsgCenterHandler(final MsgCenterActivity activity, final Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 88888: {
			activity.loadingLayout.setLoadingState(LoadingState.ERROR);
			break;
		}
		case 99999: {
			activity.loadingLayout.setLoadingState(LoadingState.ERROR);
			break;
		}
		case 1011: {
			activity.onListLoaded(msg.obj);
			break;
		}
		case 1012: {
			// A String payload is shown as a toast before the error state is set.
			if (msg.obj != null && msg.obj instanceof String) {
				activity.showToast((String) msg.obj);
			}
			activity.loadingLayout.setLoadingState(LoadingState.ERROR);
			break;
		}
		case 1013: {
			activity.loadMessages();
			break;
		}
		case 4194235: {
			if (activity.msgList.size() == 0) {
				if (activity.needsRefresh) {
					// needsRefresh is cleared before the network check, so one broadcast allows at
					// most one request, even when offline.
					activity.needsRefresh = false;
					if (NetworkUtils.isNetworkAvailable()) {
						activity.handler.sendEmptyMessage(2097117);
					}
				}
			} else {
				activity.refreshListView();
			}
			break;
		}
		case 2097117: {
			activity.requestMessageTypes();
			break;
		}
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
