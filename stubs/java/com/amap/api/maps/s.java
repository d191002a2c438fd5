/*
 * Stand-in for the AMap map SDK (obfuscated names): s is a location source for the map:
 * a(t) activates it, a() deactivates it.
 */
package com.amap.api.maps;

public interface s {

	void a(t listener);

	void a();
}
