/*
 * Thin static wrappers that pass a tag and message straight to Android's Log at info or debug
 * level.
 */
package com.service.log;

import android.util.Log;

public class LogUtil {
	public static int logLevel = 2;

	public static void info(String tag, String info) {
		Log.i(tag, info);
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}
}
