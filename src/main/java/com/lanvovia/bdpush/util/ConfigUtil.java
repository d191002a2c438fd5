package com.lanvovia.bdpush.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Push settings: fixed values come from the application's manifest meta-data (api_key,
 * baidu_confirm_url, push keys); the push state is kept in a private preference file.
 */
public class ConfigUtil {
	private static final String PREFS_NAME = "bdpush_config";
	private static final String KEY_STARTED = "push_started";

	public static String getConfigValue(Context ctx, String key) {
		if (ctx == null || key == null) {
			return null;
		}
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info != null ? info.metaData : null;
			if (metaData == null || metaData.get(key) == null) {
				return null;
			}
			return String.valueOf(metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Called with the result of the push service's bind / unbind. */
	public static void setBound(Context ctx, boolean bound) {
		setPushStarted(ctx, bound);
	}

	public static void setPushStarted(Context ctx, boolean started) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_STARTED, started);
		editor.commit();
	}

	public static boolean isPushStarted(Context ctx) {
		return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_STARTED, false);
	}
}
