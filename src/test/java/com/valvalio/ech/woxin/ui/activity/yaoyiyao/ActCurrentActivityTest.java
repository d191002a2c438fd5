package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Activity code entry: a known code opens the activity's shake screen with its name, background
 * and switch; an unknown code shows the error panel, which cancel closes again.
 */
@RunWith(RobolectricTestRunner.class)
public class ActCurrentActivityTest {

	@Test
	public void knownCodeOpensTheShakeScreen() {
		ActCurrentActivity activity = Robolectric.buildActivity(ActCurrentActivity.class).setup().get();
		activity.onPasswordCompleted("123456");
		HashMap<String, Object> act = new HashMap<String, Object>();
		act.put("switch", "1");
		act.put("name", "周年庆摇一摇");
		act.put("backGround", "");
		new ActCurrentHandler(activity).dispatchMessage(Message.obtain(null, 484352, act));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActShake2Activity.class.getName(), started.getComponent().getClassName());
		assertEquals("123456", started.getStringExtra("code"));
		assertEquals("周年庆摇一摇", started.getStringExtra("name"));
		assertEquals("1", started.getStringExtra("switch"));
	}

	@Test
	public void unknownCodeShowsTheErrorAndCancelClosesIt() {
		ActCurrentActivity activity = Robolectric.buildActivity(ActCurrentActivity.class).setup().get();
		new ActCurrentHandler(activity).dispatchMessage(Message.obtain(null, 484353, new HashMap<String, Object>()));
		View error = activity.findViewById(R.id.activity_code_error_layout);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals("该活动不存在！", ((TextView) activity.findViewById(R.id.activity_code_error_text)).getText().toString());
		activity.findViewById(R.id.bid_activity_error_cancel_button).performClick();
		assertEquals(View.INVISIBLE, error.getVisibility());
	}
}
