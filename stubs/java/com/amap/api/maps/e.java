/*
 * Stand-in for the AMap map SDK (obfuscated names): e is the marker click listener; true means
 * the click was handled.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.k;

public interface e {

	boolean e(k marker);
}
