package com.valvalio.ech.woxin.ui.activity.gis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.valvalio.ech.woxin.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Map point picker: the tapped point is sent back as the WXORDER broadcast of type 4 when the
 * user confirms, and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSourceActivityTest {

	@Test
	public void confirmSendsTheTappedPoint() throws Exception {
		LocationSourceActivity activity = Robolectric.buildActivity(LocationSourceActivity.class).setup().get();
		activity.a(new LatLng(30.25, 120.5));
		activity.findViewById(R.id.confirm_tv).performClick();

		assertTrue(activity.isFinishing());
		Application app = RuntimeEnvironment.getApplication();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("com.alik.ech.woxin.WXORDER", last.getAction());
		assertEquals(4, last.getIntExtra("type", 0));
		JSONObject location = new JSONObject(last.getStringExtra("location"));
		assertEquals(120.5, location.getDouble("longitude"), 1e-9);
		assertEquals(30.25, location.getDouble("latitude"), 1e-9);
	}
}
