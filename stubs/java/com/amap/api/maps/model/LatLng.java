/*
 * Stand-in for the AMap map SDK: LatLng, a point on the map (b latitude, c longitude).
 */
package com.amap.api.maps.model;

public class LatLng {

	public final double b;
	public final double c;

	public LatLng(double latitude, double longitude) {
		this.b = latitude;
		this.c = longitude;
	}
}
