/*
 * Two independent static helpers: one reports whether the active network is connected, the other
 * fills numbered @n placeholders in a string from its arguments.
 */
package com.valvalio.ech.woxin.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valvalio.ech.woxin.MainApplication;

/**
 * 网络状态与文本占位符工具
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable() {
		// Returns false when the service is missing or no network is active, so callers need no
		// null checks.
		ConnectivityManager manager = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * 依次用参数替换文本中的@1、@2...占位符
	 */
	public final static String formatPlaceholders(String text, String... params) {
		// With no parameters, the text is returned as given, placeholders included.
		if (params == null || params.length == 0) {
			return text;
		}
		for (int i = 0; i < params.length; i++) {
			String param = params[i];
			// 1-based: params[0] replaces every @1, params[1] every @2, so "@1 of @2" with
			// ("3","5") gives "3 of 5". A null parameter becomes "".
			String pla = "@" + (i + 1);
			if (text.indexOf(pla) != -1) {
				if (param == null)
					param = "";
				text = text.replace(pla, param);
			}
		}
		return text;
	}
}
