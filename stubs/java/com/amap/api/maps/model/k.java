/*
 * Stand-in for the AMap map SDK (obfuscated names): k is a marker placed on the map.
 */
package com.amap.api.maps.model;

public class k {

	private final MarkerOptions options;

	public k(MarkerOptions options) {
		this.options = options;
	}
}
