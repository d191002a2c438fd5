package com.chinamobile.icloud.im.log.util;

import android.content.Context;

import java.io.File;

/**
 * Knows where the sync library keeps its log (files/sync_contact.log, written by ContactManager).
 */
public class LogDatabaseManager {
	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static File getLogFile(Context context) {
		Context ctx = context != null ? context : appContext;
		return ctx == null ? null : new File(ctx.getFilesDir(), "sync_contact.log");
	}
}
