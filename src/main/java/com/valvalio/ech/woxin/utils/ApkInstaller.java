package com.valvalio.ech.woxin.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands downloaded APKs to the system installer and starts installed plug-in apps.
 */
public class ApkInstaller {
	private static ApkInstaller instance;

	public static synchronized ApkInstaller getInstance() {
		if (instance == null) {
			instance = new ApkInstaller();
		}
		return instance;
	}

	public void install(Context context, String path) {
		if (path != null) {
			install(context, new File(path));
		}
	}

	/** Opens the system installer for apk; nothing happens if the file is missing. */
	public void install(Context context, File apk) {
		if (apk == null || !apk.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Starts the plug-in app packageName at its entry activity (a class name); without an entry,
	 * at its launcher activity.
	 */
	public void launchPlugin(Context context, String entry, String packageName) {
		Intent intent;
		if (entry != null && entry.length() > 0) {
			intent = new Intent();
			intent.setClassName(packageName, entry);
		} else {
			intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (intent == null) {
				return;
			}
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
