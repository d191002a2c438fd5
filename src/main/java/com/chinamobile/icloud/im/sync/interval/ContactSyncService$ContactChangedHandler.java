package com.chinamobile.icloud.im.sync.interval;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chinamobile.icloud.im.sync.interval.util.Utility;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

/**
 * Runs once per delayed contact change and decides whether to ask for a sync.
 */
class ContactSyncService$ContactChangedHandler extends Handler {
	final ContactSyncService service;
	ContactSyncService$ContactChangedHandler(ContactSyncService service) {
		this.service = service;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		long re = ContactSyncService.getRecentCallDelay(service);
		long nowDelay = Math.abs(re);
		// More than 30 s since the last call ended counts as a change not caused by a call. The
		// fixed 3,000,000 ms gives 3000.
		if (nowDelay / (1000l) > 30) {
			if (ContactSyncManager.DEBUG) {
				Log.e("ContactSyncService", "其他操作引起的联系人变更:");
			}
			if (ContactSyncManager.a() == null) {
				ContactSyncManager.a(service);
			}

			// A sync is only requested on Wi-Fi; on any other network this change is dropped.
			if (Utility.isNonWifiNetwork(service)) {
				if (ContactSyncManager.DEBUG) {
					Log.e("ContactSyncService",
							"当前网络非Wifi网络，取消同步操作:");
				}
				return;
			} else {
				Intent intent = new Intent("com.chinamobile.rcs.ACTION_SYNC_CONTACT");
				service.sendBroadcast(intent);
			}

		} else {
			if (ContactSyncManager.DEBUG) {
				Log.e("ContactSyncService", "打电话引起的联系人变更 :"
						+ nowDelay);
			}
		}
	}
}
