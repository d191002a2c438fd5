/*
 * Stand-in for the WeChat open SDK (obfuscated as com.f.a.b): g.c is its API factory.
 */
package com.f.a.b.g;

import android.content.Context;

public class c {

	/** The API object for the given app id (may be null and registered later). */
	public static a a(Context context, String appId) {
		return new a(context, appId);
	}
}
