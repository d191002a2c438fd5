package com.valvalio.ech.woxin.utils;

import android.util.Log;

/**
 * Debug and error lines of the business and home-data code.
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		if (LogUtils2.enabled) Log.d(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
