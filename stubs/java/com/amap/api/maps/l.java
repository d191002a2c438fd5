/*
 * Stand-in for the AMap map SDK (obfuscated names): l is the marker info window click listener.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.k;

public interface l {

	void d(k marker);
}
