package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.ServerRule;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * The three shakes against the server stand-in with its own store, each shake delivered through the
 * sensor manager as the accelerometer reports it: the daily shake counts down the day's shakes on the server, the
 * activity code opens the live shake, and the bill-screen shake shows the offers found.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeFromServerTest {

	@Rule
	public ServerRule server = new ServerRule().loggedIn(1, true);

	@Before
	public void addAccelerometer() {
		shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	private static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * One shake as the accelerometer reports it: a sample at rest, then 600 ms later one moved by 25
	 * on x (far over the listener's threshold), sent to the listeners registered with the sensor manager.
	 */
	private static void shake() throws InterruptedException {
		SensorManager sm = sensorManager();
		Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
				.setTimestamp(System.nanoTime()).setValues(new float[] { 0f, 0f, 0f }).build());
		Thread.sleep(600);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
				.setTimestamp(System.nanoTime()).setValues(new float[] { 25f, 0f, 0f }).build());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String popupText() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup == null ? null
				: ((TextView) popup.getContentView().findViewById(R.id.shake_popup_text)).getText().toString();
	}

	/** Waits for the screen's two sounds, then shakes the phone. */
	private void shakeWhenLoaded(final ShakeBaseActivity a) throws Exception {
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return a.soundIds.size() == 2;
			}
		}));
		shake();
	}

	@Test
	public void dailyShakeCountsDownOnTheServer() throws Exception {
		// five shakes a day, and a user that the shipped store lacks who shook four times today
		ServerRule.ordinaryDay();
		server.pub("shake").put("cnt", "5");
		JSONObject u = new JSONObject(server.user().toString()).put("password", "531642").put("shakeUsed", 4)
				.put("shakeDay", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		server.store().getJSONObject("users").put("13912340042", u);
		MainApplication.userInfo = null;
		ServerRule.passwordLogin(null, "13912340042", "531642");
		final ActShakeActivity a = Robolectric.buildActivity(ActShakeActivity.class).setup().get();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return "今天你还可以摇1次".equals(a.countText.getText().toString()) && a.soundIds.size() == 2;
			}
		}));
		shake();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return "今天你还可以摇0次".equals(a.countText.getText().toString());
			}
		}));
		// the fifth shake draws nothing (every second one wins)
		assertEquals("很遗憾，这次没有摇中，再试一次吧！", popupText());
		assertEquals(5, u.getInt("shakeUsed"));
		// the day used up stays used up
		final ActShakeActivity again = Robolectric.buildActivity(ActShakeActivity.class).setup().get();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return "今天你还可以摇0次".equals(again.countText.getText().toString());
			}
		}));
		assertFalse(again.canShake);

		// the rules' link opens the server's page
		a.findViewById(R.id.shake_desc_link).performClick();
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals("http://wap.example/shake", page.getStringExtra("url"));
	}

	@Test
	public void activityCodeOpensTheLiveShake() throws Exception {
		ActCurrentActivity entry = Robolectric.buildActivity(ActCurrentActivity.class).setup().get();
		entry.onPasswordCompleted("201612");
		final org.robolectric.shadows.ShadowActivity shadow = shadowOf(entry);
		final Intent[] started = new Intent[1];
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				started[0] = shadow.getNextStartedActivity();
				return started[0] != null;
			}
		}));
		assertEquals(ActShake2Activity.class.getName(), started[0].getComponent().getClassName());
		assertEquals("年终摇一摇", started[0].getStringExtra("name"));

		final ActShake2Activity live = Robolectric.buildActivity(ActShake2Activity.class, started[0]).setup().get();
		assertEquals("年终摇一摇", ((TextView) live.findViewById(R.id.shake_title_text)).getText().toString());
		shakeWhenLoaded(live);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return live.resultMap != null;
			}
		}));
		assertEquals("很遗憾，这次没有摇中，再试一次吧！\n还可以摇2次", popupText());
	}

	@Test
	public void unknownActivityCodeShowsTheServersReason() throws Exception {
		final ActCurrentActivity entry = Robolectric.buildActivity(ActCurrentActivity.class).setup().get();
		entry.onPasswordCompleted("999999");
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return entry.findViewById(R.id.activity_code_error_layout).getVisibility() == View.VISIBLE;
			}
		}));
		assertEquals("该活动不存在！", ((TextView) entry.findViewById(R.id.activity_code_error_text)).getText().toString());
		assertEquals(null, shadowOf(entry).getNextStartedActivity());
	}

	@Test
	public void billScreenShakeFindsTheOffers() throws Exception {
		// an offer of the test's own in the store
		server.store().getJSONObject("public").put("marketOffers", new org.json.JSONArray("[{\"name\":\"畅聊套餐38元\","
				+ "\"price\":\"38\",\"desc\":\"300分钟\",\"area\":\"0871\",\"channel\":\"1\",\"isLocal\":\"1\","
				+ "\"url\":\"http://wap.example/tc/38\",\"validate\":\"2026-12-31\"}]"));
		// reached from the bill screen's shake button
		com.valvalio.ech.woxin.ui.activity.BillAndDetailActivity bill = Robolectric
				.buildActivity(com.valvalio.ech.woxin.ui.activity.BillAndDetailActivity.class).setup().get();
		bill.findViewById(R.id.chart_pie).findViewById(R.id.to_shark_button).performClick();
		Intent opened = shadowOf(bill).getNextStartedActivity();
		assertEquals(MarketSharkActivity.class.getName(), opened.getComponent().getClassName());

		final MarketSharkActivity a = Robolectric.buildActivity(MarketSharkActivity.class, opened).setup().get();
		shakeWhenLoaded(a);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return a.productLists != null;
			}
		}));
		assertEquals(1, a.productLists.size());
		assertEquals("为您摇到1款优惠套餐\n畅聊套餐38元", popupText());
	}

	@Test
	public void billScreenShakeRefusedShowsTheReason() throws Exception {
		server.failing().add("/marketShake shake");
		final MarketSharkActivity a = Robolectric.buildActivity(MarketSharkActivity.class).setup().get();
		shakeWhenLoaded(a);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return "系统繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		assertEquals(null, a.productLists);
	}
}
