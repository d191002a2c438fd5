/*
 * Stand-in for the AMap location SDK (obfuscated names): e is the location listener, an android
 * LocationListener that is also told of AMap fixes through a(AMapLocation).
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface e extends LocationListener {

	void a(AMapLocation location);
}
