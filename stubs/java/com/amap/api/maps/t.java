/*
 * Stand-in for the AMap map SDK (obfuscated names): t is the map's listener for new positions of
 * the user, handed to a location source (s) when it is activated.
 */
package com.amap.api.maps;

import com.amap.api.location.AMapLocation;

public interface t {

	void a(AMapLocation location);
}
