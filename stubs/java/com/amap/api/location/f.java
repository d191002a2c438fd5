/*
 * Stand-in for the AMap location SDK (obfuscated names): f is the location manager proxy. This
 * host has no AMap location service and no position device: requested updates are kept, and no
 * fix is delivered.
 */
package com.amap.api.location;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class f {

	private final Activity activity;
	private final List<e> listeners = new ArrayList<e>();

	private f(Activity activity) {
		this.activity = activity;
	}

	/** The manager for the given activity. */
	public static f a(Activity activity) {
		return new f(activity);
	}

	/** Requests updates from the given provider, at most every minTime ms and minDistance m. */
	public void a(String provider, long minTime, float minDistance, e listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** Stops the updates to the listener. */
	public void a(e listener) {
		listeners.remove(listener);
	}

	/** Releases the manager. */
	public void a() {
		listeners.clear();
	}
}
