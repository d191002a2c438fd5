package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Daily shake: the count reply enables shaking and shows the shakes left; a draw reply shows the
 * result and the count left after this shake; a last shake (0 left) keeps the detector off.
 */
@RunWith(RobolectricTestRunner.class)
public class ActShakeActivityTest {

	private static Message reply(int what, Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}

	@Test
	public void countThenDrawShowsResultAndShakesLeft() {
		ActShakeActivity activity = Robolectric.buildActivity(ActShakeActivity.class).setup().get();
		Map<String, Object> count = new HashMap<String, Object>();
		count.put("cnt", 3);
		count.put("desc", "每天可摇3次");
		count.put("descUrl", "");
		count.put("backGround", "");
		new ShakeResultHandler2(activity).handleMessage(reply(2, count));
		assertTrue(activity.canShake);
		assertEquals("今天你还可以摇3次", activity.countText.getText().toString());
		assertEquals(View.VISIBLE, activity.descLayout.getVisibility());
		assertEquals(View.GONE, activity.descLinkView.getVisibility());

		Map<String, Object> draw = new HashMap<String, Object>();
		draw.put("cnt", 0);
		draw.put("isWin", "0");
		new ShakeSoundHandler2(activity).handleMessage(reply(2, draw));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("今天你还可以摇0次", activity.countText.getText().toString());
		assertFalse(activity.canShake);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("很遗憾，这次没有摇中，再试一次吧！",
				((TextView) popup.getContentView().findViewById(R.id.shake_popup_text)).getText().toString());
	}

	@Test
	public void noShakesLeftKeepsShakingOff() {
		ActShakeActivity activity = Robolectric.buildActivity(ActShakeActivity.class).setup().get();
		Map<String, Object> count = new HashMap<String, Object>();
		count.put("cnt", 0);
		new ShakeResultHandler2(activity).handleMessage(reply(2, count));
		assertFalse(activity.canShake);
		assertEquals(View.INVISIBLE, activity.descLayout.getVisibility());
	}
}
