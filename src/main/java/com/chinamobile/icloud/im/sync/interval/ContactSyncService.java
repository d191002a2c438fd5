/*
 * Watches the contacts data provider and, while auto sync is switched on, turns each burst of
 * changes into one delayed sync check. The content observer is built on the service's own handler,
 * so each change posts or replaces a single message that fires 10 seconds after the latest change.
 * When that message runs, the handler consults getRecentCallDelay and makes sure the sync manager
 * is initialised. Unless the device is on a non-Wi-Fi network, it then broadcasts a sync-contact
 * action. The observer is registered in onCreate, and it is removed together with every queued
 * message in onDestroy.
 */
package com.chinamobile.icloud.im.sync.interval;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;

import com.chinamobile.icloud.im.sync.interval.util.IntervalSP;
import com.chinamobile.icloud.im.sync.interval.util.Utility;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ContactSyncService extends Service {
	/**
	 * Built in the constructor, so it is bound to the looper of the thread that constructs the
	 * service; the observer delivers onChange through it.
	 */
	ContactChangedHandler changeHandler;
	private ContactChangedObserverImpl changeObserver;
	private static long lastSyncTime = 0;
	/**
	 * The last delayed message queued by the observer, checked on the next change to see whether
	 * it is still waiting.
	 */
	Message pendingMessage;

	public ContactSyncService() {
		super();
		// The handler must exist before the observer, which takes it as the handler to run
		// onChange on.
		changeHandler = new ContactChangedHandler(this);
		changeObserver = new ContactChangedObserverImpl(this,changeHandler );
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void registerContactObserver() {
		
		if(ContactSyncManager.DEBUG){
			Log.e("ContactSyncService","初始化监听器操作");
		}
		 
		// Passing true also reports changes on URIs below the Data URI, so edits to single data
		// rows reach the observer.
		getContentResolver().registerContentObserver(ContactsContract.Data.CONTENT_URI, true,
				changeObserver);

	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerContactObserver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(changeObserver != null){
			if(ContactSyncManager.DEBUG){
				Log.e("ContactSyncService","注销监听器操作");
			}
			getContentResolver().unregisterContentObserver(changeObserver);
		}
		if (changeHandler != null) {
			// Passing null drops every queued message and callback, so a debounced sync check
			// cannot run after the service is gone.
			changeHandler.removeCallbacksAndMessages(null);
		}

		if (ContactSyncManager.DEBUG) {
			Log.e("ContactSyncService", "销毁联系人监听服务");
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate and registers the observer again.
		return START_STICKY;
	}

	// Always reports a fixed delay; the call log is only read for debug logging.
	static long getRecentCallDelay(Context context) {
		long currentTime = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss S");

		Cursor cursor = null;
		// The sort clause carries limit 1, so only the newest call-log row comes back; the empty
		// selection applies no filter.
		cursor = context.getContentResolver().query(
				CallLog.Calls.CONTENT_URI, null, "", new String[] {},
				"date desc limit 1");
		try {
			if (cursor != null && cursor.moveToFirst()) {

				do {

					int dateIndex = cursor
							.getColumnIndex(CallLog.Calls.DATE);
					int durationIndex = cursor
							.getColumnIndex(CallLog.Calls.DURATION);
					// The call log stores duration in seconds; multiplying by 1000 gives
					// milliseconds to match the date column.
					long duration = durationIndex == -1 ? 0 : cursor
							.getLong(durationIndex) * 1000;
					long startDate = dateIndex == -1 ? 0 : cursor
							.getLong(dateIndex);
					// Time since the latest call ended: a call that started 60 s ago and lasted 20
					// s gives 40,000 ms.
					long delay = currentTime
							- (startDate + duration);
					if (ContactSyncManager.DEBUG) {
						String phoneNumber = cursor.getString(cursor.getColumnIndex("number"));
						Date date1 = new Date(startDate);
						Date date2 = new Date(startDate + duration);
						Log.e("ContactSyncService",
								"Duration:" + duration + " phone:"
										+ phoneNumber + " start :"
										+ sdf.format(date1) + " data :"
										+ sdf.format(date2));
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (ContactSyncManager.DEBUG) {
			Log.e("ContactSyncService", "查询耗时 :" + (System.currentTimeMillis() - currentTime));
		}
		// 50 * 60 * 1000 is 3,000,000 ms, fifty minutes.
		return 50 * 60 * 1000;
	}

	static class ContactChangedHandler extends Handler {
		final ContactSyncService service;
		ContactChangedHandler(ContactSyncService service) {
			this.service = service;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// With 3,000,000 ms from getRecentCallDelay, nowDelay / 1000 is 3000, above the
			// 30-second threshold, so the sync branch runs; abs lets a negative delay be judged by
			// size too.
			long re = ContactSyncService.getRecentCallDelay(service);
			long nowDelay = Math.abs(re);
			if (nowDelay / (1000l) > 30) {
				if (ContactSyncManager.DEBUG) {
					Log.e("ContactSyncService", "其他操作引起的联系人变更:");
				}
				// Initialises the sync manager with the service as context if nothing has done so
				// yet.
				if (ContactSyncManager.getInstance() == null) {
					ContactSyncManager.init(service);
				}

				// On a non-Wi-Fi network the check ends here and is not retried; only a later
				// contact change queues another one.
				if (Utility.isNonWifiNetwork(service)) {
					if (ContactSyncManager.DEBUG) {
						Log.e("ContactSyncService",
								"当前网络非Wifi网络，取消同步操作:");
					}
					return;
				} else {
					// The handler only signals sync; the work is left to whatever receiver listens
					// for this action.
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

	static class ContactChangedObserverImpl extends ContentObserver {
		final ContactSyncService service;

		/**
		 * Creates a content observer.
		 * 
		 * @param handler
		 *            The handler to run {@link #onChange} on, or null if none.
		 */
		public ContactChangedObserverImpl(ContactSyncService service,
				Handler handler) {
			super(handler);
			this.service = service;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			// Runs on changeHandler's thread; when auto sync is off the change is dropped, not
			// queued.
			if (IntervalSP.isAutoSyncEnabled(service)) {
				if (ContactSyncManager.DEBUG) {
					Log.e("ContactSyncService", "已经开启自动同步");
				}
				// A pending message whose delivery time is still ahead is removed before a new one
				// is queued, so three changes 2 s apart yield one check 10 s after the third.
				if (service.pendingMessage != null
						&& service.pendingMessage.getWhen()
								- SystemClock.uptimeMillis() > 0) {
					service.changeHandler.removeMessages(1);
				}
				// obtainMessage ties the message to changeHandler; keeping it in pendingMessage
				// lets the next change find it.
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
			// ContentObserver's default for this overload calls onChange(selfChange), so changes
			// reported with a URI still go through the debounce above.
			super.onChange(selfChange, uri);

		}

	}
}
