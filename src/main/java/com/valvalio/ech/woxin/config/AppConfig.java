package com.valvalio.ech.woxin.config;

import android.content.Context;
import android.os.Environment;

import com.valvalio.ech.woxin.MainApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Global directories and run-time flags of the app. The directories are fixed the first time this
 * class is used, from the application context (private ones) and the external storage (public
 * ones, under /ynmcc).
 */
public class AppConfig {
	/** Root of the app's public files on the external storage. */
	private static final String EXTERNAL_ROOT = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "ynmcc";

	/** The private cache directory, fallback of FileCache. */
	public static String cacheDirPath;
	/** The directory of the app's databases, ending with a separator. */
	public static String databasesDir;
	/** Where downloaded data-update scripts are kept. */
	public static String dbDir;
	/** Downloaded splash images, named by the hash of their URL. */
	public static String externalFilesDir;
	/** Image loader disk cache. */
	public static String imageCacheDir = EXTERNAL_ROOT + File.separator + "images";
	/** Finished APK downloads. */
	public static String targetDir = EXTERNAL_ROOT + File.separator + "apk";
	/** APK downloads in progress. */
	public static String tempDir = EXTERNAL_ROOT + File.separator + "temp";

	/** Set while the gesture unlock screen is shown. */
	public static boolean debugMode = false;
	/** Set when the user chose to go on without logging in. */
	public static boolean offlineMode = false;
	public static boolean verboseLogging = false;
	public static boolean ready = false;
	public static boolean regionsLoaded = false;
	public static boolean syncing = false;

	/** The percentage of the month's flow used, driving the home colours. */
	public static int retryCount = 0;
	/** Region badges by group id (RegionInfo values). */
	public static Map regionMap = new HashMap();

	static {
		Context context = MainApplication.getInstance();
		if (context != null) {
			cacheDirPath = context.getCacheDir().getPath();
			databasesDir = context.getDatabasePath("ecmcc.db").getParent() + File.separator;
			dbDir = context.getFilesDir().getPath() + File.separator + "db";
			File external = context.getExternalFilesDir(null);
			externalFilesDir = external != null ? external.getPath() : context.getFilesDir().getPath();
		} else {
			cacheDirPath = EXTERNAL_ROOT + File.separator + "cache";
			databasesDir = "/data/data/com.valvalio.ech.woxin/databases/";
			dbDir = EXTERNAL_ROOT + File.separator + "db";
			externalFilesDir = EXTERNAL_ROOT + File.separator + "files";
		}
	}
}
