/*
 * Stand-in for the AMap map SDK (obfuscated names): c makes marker images (BitmapDescriptor).
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class c {

	public static BitmapDescriptor a(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap);
	}
}
