package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J56 on the server stand-in: a logged-in user picks a two-level category, submits, and the stored
 * feedback then shows in the winners marquee of the next visit.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackSubmitTest {

	@Rule
	public ServerRule server = new ServerRule();

	private FeedBackActivity open() throws Exception {
		final FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.fd_scrollview).getVisibility() == View.VISIBLE;
			}
		}));
		return a;
	}

	@Test
	public void aSubmittedFeedbackIsStoredWithItsCategoryAndShownAsAWinner() throws Exception {
		ServerRule.passwordLogin(null, "13800000001", "123456");

		FeedBackActivity a = open();
		a.findViewById(R.id.fd_picker).performClick();
		a.provinceWheel.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		a.popupWindow.getContentView().findViewById(R.id.btn_confirm).performClick();
		assertEquals("问题反馈|登录", ((TextView) a.findViewById(R.id.fd_class)).getText().toString());
		((EditText) a.findViewById(R.id.fd_content)).setText("登录页面打开太慢了");
		a.findViewById(R.id.fd_submit).performClick();
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing();
			}
		}));
		JSONObject fb = server.user().getJSONArray("feedback").getJSONObject(0);
		assertEquals("登录页面打开太慢了", fb.getString("content"));
		assertEquals("问题反馈", fb.getString("firstClass"));
		assertEquals("登录", fb.getString("secondClass"));

		MainApplication.userInfo = null;
		final FeedBackActivity again = open();
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) again.findViewById(R.id.fd_statustip)).getText().toString()
						.contains("138****0001意见被采纳获得10元话费");
			}
		}));
	}
}
