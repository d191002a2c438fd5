package com.valvalio.ech.woxin.utils;

import android.util.Log;

/**
 * The app's logging: each form writes one line under the tag at the level its name says.
 */
public class LogUtils2 {
	/** Set to false to silence debug and info lines. */
	public static boolean enabled = true;

	public static void d(String tag, String msg) {
		if (enabled) Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void log(String tag, String msg) {
		d(tag, msg);
	}

	public static void print(String tag, String msg) {
		d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (enabled) Log.i(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		i(tag, msg);
	}

	/** A user action worth counting, e.g. a banner click. */
	public static void logEvent(String tag, String msg) {
		i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		e(tag, msg);
	}

	public static void logError(String tag, String msg) {
		e(tag, msg);
	}
}
