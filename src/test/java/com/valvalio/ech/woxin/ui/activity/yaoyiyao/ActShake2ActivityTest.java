package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.LotteryInfo;
import com.valvalio.ech.woxin.ui.activity.ServerRule;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Activity shake: the screen carries the activity's name; a prize is shown with the draws left,
 * a refused draw shows the server's reason on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ActShake2ActivityTest {

	private ActShake2Activity start() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActShake2Activity.class);
		intent.putExtra("code", "123456");
		intent.putExtra("name", "周年庆摇一摇");
		intent.putExtra("switch", "0");
		intent.putExtra("backGround", "");
		final ActShake2Activity activity = Robolectric.buildActivity(ActShake2Activity.class, intent).setup().get();
		// the sounds load on their own thread, as the screen opens
		ServerRule.await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return activity.soundIds.size() == 2;
			}
		});
		return activity;
	}

	@Test
	public void prizeIsShownWithDrawsLeft() throws Exception {
		ActShake2Activity activity = start();
		assertEquals("周年庆摇一摇", ((TextView) activity.findViewById(R.id.shake_title_text)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.btn_share).getVisibility());
		LotteryInfo gift = new LotteryInfo();
		gift.setGiftName("10元话费");
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("isWin", "1");
		result.put("gift", gift);
		result.put("cnt", 2);
		new ShakeResultHandler(activity).handleMessage(Message.obtain(null, 2, result));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("恭喜您摇中了：10元话费\n还可以摇2次",
				((TextView) popup.getContentView().findViewById(R.id.shake_popup_text)).getText().toString());
	}

	@Test
	public void refusedDrawShowsTheReason() throws Exception {
		ActShake2Activity activity = start();
		new ShakeResultHandler(activity).handleMessage(Message.obtain(null, 1, "活动已结束"));
		assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
		assertEquals("活动已结束", activity.errorText.getText().toString());
	}
}
