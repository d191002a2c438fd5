/*
 * Stand-in for the AMap map SDK: MapView, the view that renders the map. Here it is a plain View
 * that draws no map; it holds the map object (a) and follows the activity's life cycle calls.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private final a map = new a();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public a getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
