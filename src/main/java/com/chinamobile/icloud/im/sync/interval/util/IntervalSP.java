/*
 * Reads the auto-sync switches from a private preferences file; a key that was never written reads
 * as false, so both switches are off by default.
 */
package com.chinamobile.icloud.im.sync.interval.util;

import android.content.Context;
import android.content.SharedPreferences;

public class IntervalSP {

	public static SharedPreferences getPrefs(Context context){
		return context.getSharedPreferences("interval_sync_perfence", Context.MODE_PRIVATE);
	}
	
	public static boolean isAutoSyncWifi(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getBoolean("enable_auto_sync_wifi", false);
	}

	public static boolean isAutoSyncEnabled(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getBoolean("enable_auto_sync_status", false);
	}
}
