/*
 * Stand-in for the AMap location SDK: AMapLocation, one position fix (an android Location).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(String provider) {
		super(provider);
	}
}
