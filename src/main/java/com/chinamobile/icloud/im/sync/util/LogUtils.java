package com.chinamobile.icloud.im.sync.util;

import android.util.Log;

/**
 * Tagged logger of the sync library.
 */
public class LogUtils {
	private String tag;

	public LogUtils() {
		this("ContactSync");
	}

	public LogUtils(String tag) {
		this.tag = tag;
	}

	public void info(String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public void debug(String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public void log(String msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
