/*
 * Stand-in for the AMap map SDK (obfuscated names): a is the map of a MapView. Nothing is drawn;
 * it keeps its click listener, its location source, the user's last position and its markers.
 * Turning "my location" on activates the location source, turning it off deactivates it.
 */
package com.amap.api.maps;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.k;

import java.util.ArrayList;

public class a {

	private f clickListener;
	private s locationSource;
	private boolean myLocationEnabled;
	private AMapLocation myLocation;
	private final ArrayList<k> markers = new ArrayList<k>();

	a() {
	}

	/** Sets the map click listener. */
	public void a(f listener) {
		this.clickListener = listener;
	}

	/** Sets the source of the user's position. */
	public void a(s source) {
		if (locationSource != null && myLocationEnabled) {
			locationSource.a();
		}
		this.locationSource = source;
		if (source != null && myLocationEnabled) {
			activate();
		}
	}

	/** Shows or hides the user's position, activating or deactivating the location source. */
	public void a(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource != null) {
			if (enabled) {
				activate();
			} else {
				locationSource.a();
			}
		}
	}

	/** Removes all markers. */
	public void a() {
		markers.clear();
	}

	/** Adds markers for the given options; moveToBounds would move the camera to show them. */
	public ArrayList<k> a(ArrayList<MarkerOptions> options, boolean moveToBounds) {
		ArrayList<k> added = new ArrayList<k>();
		if (options != null) {
			for (MarkerOptions option : options) {
				k marker = new k(option);
				markers.add(marker);
				added.add(marker);
			}
		}
		return added;
	}

	private void activate() {
		locationSource.a(new t() {
			public void a(AMapLocation location) {
				myLocation = location;
			}
		});
	}
}
