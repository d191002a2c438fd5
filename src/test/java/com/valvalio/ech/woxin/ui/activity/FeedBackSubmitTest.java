package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * Feedback on the server stand-in: a logged-in user picks a two-level category and submits; the stored
 * feedback shows in the winners marquee once it is adopted, with the gift it was given.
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
		// a user that the shipped store lacks
		server.store().getJSONObject("users").put("13912340056", new JSONObject(server.user().toString()).put("password", "112358"));
		ServerRule.passwordLogin(null, "13912340056", "112358");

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
		JSONObject fb = server.user("13912340056").getJSONArray("feedback").getJSONObject(0);
		assertEquals("登录页面打开太慢了", fb.getString("content"));
		assertEquals("问题反馈", fb.getString("firstClass"));
		assertEquals("登录", fb.getString("secondClass"));

		MainApplication.userInfo = null;
		// the marquee shows the adopted feedback of the store, not this one yet
		assertTrue(marquee().contains("138****0002意见被采纳获得10元话费"));
		assertFalse(marquee().contains("139****0056"));
		fb.put("gift", "30元话费");
		assertTrue(marquee().contains("139****0056意见被采纳获得30元话费"));
	}

	/** The winners marquee of a new visit, once it has come. */
	private String marquee() throws Exception {
		final TextView tip = (TextView) open().findViewById(R.id.fd_statustip);
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return tip.getText().length() > 0;
			}
		}));
		return tip.getText().toString();
	}
}
