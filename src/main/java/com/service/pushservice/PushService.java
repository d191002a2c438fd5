/*
 * Long-running Android service that sets a repeating wake-up alarm and owns several broadcast
 * receivers. onCreate registers the system, task, notification-click and connectivity receivers,
 * creates the PendingIntent for the task broadcast, schedules the alarm, and then opens the
 * network_info preferences. ConnectionChangeReceiver records connectivity in those preferences and
 * reschedules the alarm when the network returns after being recorded as lost. onDestroy
 * unregisters the receivers, cancels the alarm and starts the service again. Bound clients receive
 * the PushDataStore binder.
 */
package com.service.pushservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.service.log.LogUtil;

import java.util.HashMap;

public class PushService extends Service {
	private final String prefsName = "network_info";
	private final String stateKey = "network_state";

	private PushServiceStub binder = new PushDataStore(this);

	public SystemReceiver systemReceiver;

	private BroadcastReceiver notificationReceiver = new NotificationClickReceiver(this);

	HashMap taskMap = new HashMap();

	HashMap pendingMap = new HashMap();
	PendingIntent alarmIntent;
	SharedPreferences.Editor prefsEditor;
	private ConnectionChangeReceiver connectionReceiver;
	private TaskReceiver taskReceiver;
	DatabaseHelper dbHelper = null;

	public Context appContext;

	SharedPreferences networkPrefs;

	private void restartService() {
		Intent intent = new Intent();
		intent.setClass(this, PushService.class);
		startService(intent);
	}

	/**
	 * Alarm type 0 (RTC_WAKEUP) wakes the device, and the first broadcast fires 5 seconds from
	 * now. alarmIntent must already exist, as onCreate ensures.
	 */
	final void scheduleTask() {
		LogUtil.debug("PushService", "-->schaduleTask");
		AlarmManager alarmManager = (AlarmManager) getSystemService("alarm");
		long now = System.currentTimeMillis() + 5000L;
		// repeats every 15 minutes
		alarmManager.setRepeating(0, now, 900000L,
				this.alarmIntent);
		LogUtil.debug("PushService", "schaduleTask-->");
	}

	/**
	 * Cancels any alarm matching alarmIntent; calling scheduleTask afterwards restarts the cycle
	 * with a fresh 5 second delay.
	 */
	final void cancelTask() {
		LogUtil.debug("PushService", "-->cancelTask");
		((AlarmManager) getSystemService("alarm")).cancel(this.alarmIntent);
		LogUtil.debug("PushService", "cancelTask-->");
	}

	public void registerConnectionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(this.connectionReceiver, filter);
	}

	public IBinder onBind(Intent intent) {
		LogUtil.debug("PushService", "onBind");
		return this.binder;
	}

	public void onCreate() {
		super.onCreate();
		this.appContext = getApplicationContext();
		LogUtil.debug("PushService", "onCreate");

		if (this.systemReceiver == null) {
			this.systemReceiver = new SystemReceiver();
			registerReceiver(this.systemReceiver, SystemReceiver.getIntentFilter());
		}

		this.taskReceiver = new TaskReceiver();
		registerReceiver(this.taskReceiver, new IntentFilter("com.service.pushservice.task"));
		registerReceiver(this.notificationReceiver, new IntentFilter("com.service.pushservice.NOTI_ACTION"));

		Intent intent = new Intent("com.service.pushservice.task");
		// Request code 0 with no flags yields the same PendingIntent on later lookups, which is
		// what lets cancelTask match the alarm.
		this.alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		scheduleTask();
		// The preferences are opened only after this receiver is registered. Its callbacks run on
		// the main thread after onCreate returns, by which time networkPrefs and prefsEditor are
		// set.
		this.connectionReceiver = new ConnectionChangeReceiver(this);
		registerConnectionReceiver();
		this.networkPrefs = getSharedPreferences("network_info", Context.MODE_PRIVATE);
		this.prefsEditor = this.networkPrefs.edit();
	}

	public void onDestroy() {
		LogUtil.debug("PushService", "onDestroy");
		try {
			if (this.systemReceiver != null) {
				unregisterReceiver(this.systemReceiver);
				this.systemReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These three calls have no guard; each receiver must have been registered in onCreate, or
		// unregisterReceiver throws.
		unregisterReceiver(this.notificationReceiver);
		unregisterReceiver(this.taskReceiver);
		unregisterReceiver(this.connectionReceiver);
		cancelTask();
		super.onDestroy();
		// Starts the service again straight after teardown, so onCreate runs again and
		// re-registers everything.
		restartService();
	}

	/**
	 * Passes 1 as flags to the superclass. Service's default return value depends on its
	 * compatibility setting, not on these flags.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, 1, startId);
	}

	public boolean onUnbind(Intent intent) {
		LogUtil.debug("PushService", "onUnbind");
		return super.onUnbind(intent);
	}

	public static class ConnectionChangeReceiver extends BroadcastReceiver {
		final PushService pushService;

		public ConnectionChangeReceiver(PushService service) {
			this.pushService = service;
		}

		/**
		 * The stored state defaults to true, so the first "available" event does not reschedule.
		 * Example: an event with no network stores false; the next event with a network sees
		 * false, cancels and reschedules the alarm, restarting the 5 second delay, and stores
		 * true.
		 */
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtil.debug("PushService", "ConnectionChangeReceiver --- action :"
					+ action);
			if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				if (NetworkUtil.isNetworkAvailable(context)) {
					if (!this.pushService.networkPrefs.getBoolean("network_state", true)) {
						this.pushService.cancelTask();
						this.pushService.scheduleTask();
					}
					this.pushService.prefsEditor.putBoolean("network_state", true);
					this.pushService.prefsEditor.commit();
				} else {
					this.pushService.prefsEditor.putBoolean("network_state", false);
					this.pushService.prefsEditor.commit();
				}
			}
		}
	}
}
