package com.chinamobile.icloud.im.aoe.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Registration of this app (app id and version) with the sync platform, and the device id the
 * platform knows this installation by. Both are kept in a private preference file.
 */
public class AOEHelperUtils {
	private static final String PREFS_NAME = "aoe_register";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** A random id made on first use and kept for this installation. */
	public static synchronized String getUUID(Context context) {
		String uuid = prefs(context).getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString().replace("-", "");
			prefs(context).edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	public static boolean is_reg_success(Context context) {
		return prefs(context).getBoolean("registered", false);
	}

	/** Registers the app id and its version for this installation's device id. */
	public static void doRegister(Context context, String appId, String version) {
		if (appId == null || appId.length() == 0) {
			return;
		}
		getUUID(context);
		prefs(context).edit().putString("app_id", appId).putString("version", version)
				.putBoolean("registered", true).commit();
	}
}
