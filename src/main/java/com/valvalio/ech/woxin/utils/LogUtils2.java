package com.valvalio.ech.woxin.utils;

import android.util.Log;

/**
 * The app's logging: each form writes one line under the tag at the level its name says.
 */
public class LogUtils2 {
	/** Set to false to silence debug and info lines. */
	public static boolean enabled = true;

	public static void debug(String tag, String msg) {
		if (enabled) Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		if (enabled) Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
