package com.valvalio.ech.woxin.app;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The app's crash handler: logs the uncaught exception, then hands it to the system's handler.
 */
public class AppException extends Exception implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "AppException";
	private final Thread.UncaughtExceptionHandler defaultHandler;

	private AppException() {
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static AppException getAppExceptionHandler() {
		return new AppException();
	}

	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		Log.e(TAG, "uncaught in " + thread.getName() + ": " + trace);
		if (defaultHandler != null && defaultHandler != this) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
