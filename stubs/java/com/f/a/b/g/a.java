/*
 * Stand-in for the WeChat open SDK (obfuscated as com.f.a.b): g.a is its API object, made by
 * g.c.a(Context, String). There is no WeChat client on this host: registering the app and sending
 * a pay request both answer false, so nothing is paid and no pay result ever comes back.
 */
package com.f.a.b.g;

import android.content.Context;

public class a {

	final Context context;
	String appId;

	a(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	/** Registers the app id with the WeChat client; false, as no client is installed. */
	public boolean a(String appId) {
		this.appId = appId;
		return false;
	}

	/** Sends a pay request to the WeChat client; false, as no client is installed. */
	public boolean a(com.f.a.b.f.a request) {
		return false;
	}
}
