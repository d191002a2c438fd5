/*
 * Detects shakes from accelerometer samples. When the application-wide enabled flag is set, it
 * vibrates, updates per-tag preference values and sends message 1, carrying the stored day value,
 * to the handler. A shared static Timer schedules a task that sets the flag back to true 5 seconds
 * after each detected shake, which throttles repeated triggers. Callers construct it, set a
 * handler and an optional tag, then call start and later stop.
 */
package com.valvalio.ech.woxin.ui.activity.shake;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.valvalio.ech.woxin.MainApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

/**
 * 监听摇动事件
 */
public class ShakeListener implements SensorEventListener {

	String TAG = "<<<<<<<<<<ShakeListener>>>>>>>>>>";

	/**
	 * Time of the last processed sample. It starts at 0, so the first sample always passes the
	 * interval check; its speed is negligible because the interval is the full clock value, and it
	 * mainly seeds lastX, lastY and lastZ.
	 */
	private long lastShakeTime;

	private Handler handler;
	private String tag;

	private Vibrator vibrator = null;

	private Context context = null;

	private SensorManager sensorManager = null;

	private Sensor sensor = null;

	final private int minInterval = 500;

	final private int shakeThreshold = 300;

	private float lastX;

	private float lastY;

	private float lastZ;

	/**
	 * Static, so all instances share one timer thread for re-enabling.
	 */
	private static Timer shakeTimer;

	public ShakeListener(Context context) {
		this.context = context;
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void start() {
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor,
						SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		if (vibrator != null) {
			vibrator.cancel();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int arg1) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		long currentTime = System.currentTimeMillis();

		// Samples closer than 500 ms to the last processed one are dropped, so each delta spans at
		// least half a second.
		if (currentTime - lastShakeTime >= minInterval) {
			long timeInterval = currentTime - lastShakeTime;
			lastShakeTime = currentTime;

			float deltaX = lastX - x;
			float deltaY = lastY - y;
			float deltaZ = lastZ - z;
			lastX = x;
			lastY = y;
			lastZ = z;
			
			String key = tag;
			if(key==null){
				key = "";
			}

			// Change in the acceleration vector per millisecond, scaled by 10000. A change of
			// magnitude 20 over 500 ms gives 20/500*10000 = 400, above the 300 threshold;
			// magnitude 15 gives exactly 300 and does not trigger.
			double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
					+ deltaZ * deltaZ)
					/ timeInterval * 10000;
			if (speed > shakeThreshold) {
				ShakeTask task = new ShakeTask(this);
				// Every qualifying shake schedules a reset, even while the flag is already false.
				if (shakeTimer == null) {
					shakeTimer = new Timer();
				}
				shakeTimer.schedule(task, 5000);
				// Clearing the flag first blocks further triggers until a ShakeTask restores it.
				if(MainApplication.enabled){
					MainApplication.enabled= false;
					vibrator.vibrate(400);
					
			        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyyMMdd");
			        // The yyyyMMdd date as an integer, so later days compare as larger numbers.
			        int nd = Integer.parseInt(dateFormat.format(new Date()));
					SharedPreferences prefs = context.getSharedPreferences("emoney", Context.MODE_PRIVATE);
					int d = prefs.getInt(key + "day", 0);
					int wd = prefs.getInt(key + "date", 0);
			
					SharedPreferences.Editor editor = prefs.edit();
					// Writes the day value back and records today when no day value is stored yet
					// or the recorded date is earlier.
					if (d == 0 || nd > wd) {
						editor.putInt(key + "day", d);
						editor.putInt(key + "date", nd);
					}
					editor.commit();
					
					Message msg = new Message();
					msg.what = 1;
					msg.obj = d+"";
					// handler is not null-checked here, so setHandler must be called before a
					// shake can trigger.
					handler.sendMessage(msg);
				}
				
			}
		}
	}

}
