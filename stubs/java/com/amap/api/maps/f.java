/*
 * Stand-in for the AMap map SDK (obfuscated names): f is the map click listener.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public interface f {

	void a(LatLng point);
}
