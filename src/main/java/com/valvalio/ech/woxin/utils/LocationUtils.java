package com.valvalio.ech.woxin.utils;

import android.content.Context;

import com.valvalio.ech.woxin.MainApplication;

/**
 * The location the app found at start (longitude and latitude text), or null before the first fix.
 */
public class LocationUtils {

	public static String getLocation(Context context) {
		Context app = context.getApplicationContext();
		return app instanceof MainApplication ? ((MainApplication) app).currentLocation : null;
	}
}
