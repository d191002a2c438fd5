/*
 * Stand-in for the AMap map SDK (obfuscated names): k is the marker drag listener (drag start,
 * drag, drag end).
 */
package com.amap.api.maps;

public interface k {

	void a(com.amap.api.maps.model.k marker);

	void b(com.amap.api.maps.model.k marker);

	void c(com.amap.api.maps.model.k marker);
}
