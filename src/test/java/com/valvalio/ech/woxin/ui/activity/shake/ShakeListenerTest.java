package com.valvalio.ech.woxin.ui.activity.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Shake detection: a change of acceleration faster than the threshold (300 per 10 s, so more than
 * 15 over 500 ms) reports one shake (what 1), a gentle move or a repeated shake within the
 * 5 s pause reports nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeListenerTest {

	private final List<Message> reported = new ArrayList<Message>();
	private ShakeListener listener;

	@Before
	public void setUp() {
		MainApplication.enabled = true;
		Context context = RuntimeEnvironment.getApplication();
		listener = new ShakeListener(context);
		listener.setTag("t");
		listener.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reported.add(Message.obtain(msg));
			}
		});
	}

	private static SensorEvent event(float x, float y, float z) {
		return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setTimestamp(System.nanoTime()).setValues(new float[] { x, y, z }).build();
	}

	/** A first sample at rest, then a second one 600 ms later with the given x. */
	private void moveTo(float x) throws InterruptedException {
		listener.onSensorChanged(event(0f, 0f, 0f));
		Thread.sleep(600);
		listener.onSensorChanged(event(x, 0f, 0f));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void strongMoveIsOneShake() throws Exception {
		moveTo(25f);
		assertEquals(1, reported.size());
		assertEquals(1, reported.get(0).what);
		assertFalse(MainApplication.enabled);
	}

	@Test
	public void gentleMoveIsNoShake() throws Exception {
		moveTo(5f);
		assertTrue(reported.isEmpty());
		assertTrue(MainApplication.enabled);
	}

	@Test
	public void secondShakeWithinThePauseIsIgnored() throws Exception {
		moveTo(25f);
		Thread.sleep(600);
		listener.onSensorChanged(event(0f, 0f, 0f));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, reported.size());
	}
}
