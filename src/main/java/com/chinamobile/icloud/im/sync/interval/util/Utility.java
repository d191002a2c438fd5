package com.chinamobile.icloud.im.sync.interval.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utility {

	/** True when no network is connected or the connected one is not Wi-Fi. */
	public static boolean isNonWifiNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_WIFI;
	}
}
