/*
 * Stand-in for the AMap map SDK: MarkerOptions, how a marker is to be placed: a(LatLng) position,
 * a(BitmapDescriptor) icon, b(boolean) draggable, a(boolean) visible.
 */
package com.amap.api.maps.model;

public class MarkerOptions {

	LatLng position;
	BitmapDescriptor icon;
	boolean draggable;
	boolean visible = true;

	public MarkerOptions a(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions a(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions b(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions a(boolean visible) {
		this.visible = visible;
		return this;
	}
}
