package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valvalio.ech.woxin.ui.activity.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Daily shake against the server stand-in: the shakes left come from the count query; a draw
 * that the server refuses (no session) shows its reason.
 */
@RunWith(RobolectricTestRunner.class)
public class ActShakeServerTest {

	@Rule
	public ServerRule server = new ServerRule(ServerRule.publicRead("/shake queryShakeCnt", "shake",
			"{\"cnt\":\"2\",\"desc\":\"每天可摇2次\",\"descUrl\":\"http://wap.example/shake\",\"backGround\":\"\"}"));

	@Test
	public void countFromServerThenRefusedDraw() throws Exception {
		final ActShakeActivity activity = Robolectric.buildActivity(ActShakeActivity.class).setup().get();
		assertTrue(ServerRule.await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return "今天你还可以摇2次".equals(activity.countText.getText().toString());
			}
		}));
		assertTrue(activity.canShake);
		assertEquals("每天可摇2次", activity.descText.getText().toString());
		assertEquals(View.VISIBLE, activity.descLinkView.getVisibility());

		activity.handleShake();
		assertTrue(ServerRule.await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		}));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}
}
