package com.chinamobile.icloud.im.sync.interval;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.chinamobile.icloud.im.sync.interval.util.IntervalSP;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

/**
 * Turns a burst of contact changes into one handler message.
 */
class ContactSyncService$ContactChangedObserverImpl extends ContentObserver {
	final ContactSyncService service;

	/**
	 * Creates a content observer.
	 * 
	 * @param handler
	 *            The handler to run {@link #onChange} on, or null if none.
	 */
	public ContactSyncService$ContactChangedObserverImpl(ContactSyncService service,
			Handler handler) {
		super(handler);
		this.service = service;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		if (IntervalSP.isAutoSyncEnabled(service)) {
			if (ContactSyncManager.DEBUG) {
				Log.e("ContactSyncService", "已经开启自动同步");
			}
			// Cancels any what=1 message not yet due, then posts a new one 10 s out. The check
			// therefore runs 10 s after the last change in a burst.
			if (service.pendingMessage != null
					&& service.pendingMessage.getWhen()
							- SystemClock.uptimeMillis() > 0) {
				service.changeHandler.removeMessages(1);
			}
			service.pendingMessage = service.changeHandler.obtainMessage(1);
			service.changeHandler.sendMessageDelayed(service.pendingMessage,
					10 * 1000);
		} else {
			if (ContactSyncManager.DEBUG) {
				Log.e("ContactSyncService", "没有开启自动同步");
			}
		}

	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		// The platform default forwards to onChange(boolean), so the delayed check above still
		// runs.
		super.onChange(selfChange, uri);
		
	}

}
