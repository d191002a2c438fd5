/*
 * Shows a map and keeps one coordinate pair for the confirm button. The first AMapLocation that
 * arrives while a listener is stored sets longitude and latitude once, and each LatLng passed to
 * a(LatLng) later overwrites them through addMarker. onCreate must forward the saved state to the
 * MapView and run init() before bindClickListeners(), which uses the map field. onPause calls a(),
 * which drops the listener and the manager, and a(t) builds a new manager when it is called again.
 * A click on the confirm view finishes the activity and broadcasts the pair as a JSON string.
 */
package com.valvalio.ech.woxin.ui.activity.gis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.e;
import com.amap.api.maps.MapView;
import com.amap.api.maps.a;
import com.amap.api.maps.f;
import com.amap.api.maps.k;
import com.amap.api.maps.l;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.c;
import com.amap.api.maps.s;
import com.amap.api.maps.t;

import java.util.ArrayList;

public class LocationSourceActivity extends Activity implements
		e, com.amap.api.maps.e, f, k, l,
		s, View.OnClickListener{
	private MapView mapView;
	private a map;

	private t locationSourceListener;

	private com.amap.api.location.f locationManager;

	private MarkerOptions markerOptions;
	
	/**
	 * 0 until the first usable AMapLocation has been copied into the coordinate fields, then 1;
	 * later locations only reach the listener.
	 */
	private int locationReceived = 0;

	private ImageButton backButton;
	private TextView confirmView;
	private double longitude;
	private double latitude;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locationsource_activity);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		backButton = (ImageButton)findViewById(R.id.btn_title_backward);
		confirmView = (TextView)findViewById(R.id.confirm_tv);
		init();
		bindClickListeners();
	}
	
	private void bindClickListeners(){
		map.a((f) this);
		backButton.setOnClickListener(this);
		confirmView.setOnClickListener(this);
	}

	private void addMarker(LatLng latlng) {
		markerOptions = new MarkerOptions();
		markerOptions.a(latlng);
		longitude = latlng.c;
		latitude = latlng.b;
		System.out.println("loation=="+ longitude+","+latitude);
		markerOptions.b(true);
        markerOptions.a(c.a(BitmapFactory.decodeResource(getResources(), R.drawable.arrow)));
        markerOptions.a(true);
		ArrayList<MarkerOptions> markerOptionList = new ArrayList<MarkerOptions>();
		markerOptionList.add(markerOptions);
		map.a(markerOptionList, false);
	}

	private void init() {
		// The null check means the map is set up at most once per activity instance.
		if (map == null) {
			map = mapView.getMap();
			setUpMap();
		}
	}

	private void setUpMap() {
		map.a((s) this);
		map.a(true);
	}

	@Override
	public void a() {
		// The listener is cleared first, so a(AMapLocation) ignores any location that still
		// arrives after this point.
		locationSourceListener = null;
		if (locationManager != null) {
			locationManager.a((e) this);
			locationManager.a();
		}
		// Nulling the manager lets the next a(t) call create a fresh one.
		locationManager = null;
	}

	@Override
	public void a(LatLng latlng) {
		map.a();
		this.addMarker(latlng);
	}


	@Override
	public void a(AMapLocation location) {
		if (locationSourceListener != null && location != null) {
			locationSourceListener.a(location);
			// Only the first location fills the fields; after that, addMarker is the only path
			// that changes them.
			if(locationReceived ==0){
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				System.out.println("loation=="+ longitude+","+latitude);
				locationReceived = 1;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Runs the same teardown as a(), so the manager field is null until a(t) runs again.
		a();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public boolean e(com.amap.api.maps.model.k marker) {
		return false;
	}

	@Override
	public void b(com.amap.api.maps.model.k marker) {

	}

	@Override
	public void c(com.amap.api.maps.model.k marker) {

	}

	@Override
	public void d(com.amap.api.maps.model.k marker) {

	}

	@Override
	public void a(com.amap.api.maps.model.k marker) {

	}

	@Override
	public void a(t listener) {
		locationSourceListener = listener;
		// The manager is created only when none exists, so repeated calls only replace the stored
		// listener.
		if (locationManager == null) {
			locationManager = com.amap.api.location.f.a((Activity) this);
			locationManager.a("lbs", 0, 10, this);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.btn_title_backward:
			finish();
			break;
		case R.id.confirm_tv:
			this.finish();
			// If no location or LatLng has arrived yet, both fields are still 0.0; with longitude
			// 116.4 and latitude 39.9 this gives {"longitude":116.4,"latitude":39.9}.
			String location = "{\"longitude\":"+longitude+",\"latitude\":"+latitude+"}";
			Intent intent = new Intent("com.alik.ech.woxin.WXORDER");
			intent.putExtra("type", 4);
			intent.putExtra("location", location);
			sendBroadcast(intent);
			break;
		}
		
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

}
