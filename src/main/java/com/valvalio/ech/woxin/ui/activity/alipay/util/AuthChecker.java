package com.valvalio.ech.woxin.ui.activity.alipay.util;

import android.content.Context;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.net.NetworkUtils;

/**
 * Whether the user may talk to the servers now: a user is logged in and the network is up.
 */
public class AuthChecker {

	public static boolean isAuthenticated(Context context) {
		return MainApplication.getInstance().isLoggedIn() && NetworkUtils.isNetworkAvailable();
	}
}
