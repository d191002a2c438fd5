/*
 * Stand-in for the AMap map SDK: BitmapDescriptor, an image for a marker, made by c.a(Bitmap).
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

	final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
