package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.valvalio.ech.woxin.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback: the form opens once the categories arrive, submit needs six characters, and the
 * server's answer is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	@Rule
	public ServerRule user = new ServerRule(null).loggedIn(0, false);

	private static Map categories() {
		Map map = new HashMap();
		List first = new ArrayList(Arrays.asList("资费", "网络"));
		map.put("firstClass", first);
		map.put("资费", new ArrayList(Arrays.asList("套餐", "流量")));
		map.put("网络", new ArrayList(Arrays.asList("信号")));
		return map;
	}

	@Test
	public void formOpensWithCategoriesAndSubmitNeedsSixCharacters() {
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		new FeedBackCategoryHandler(a).handleMessage(Message.obtain(null, 1, categories()));
		assertEquals(View.VISIBLE, a.findViewById(R.id.fd_scrollview).getVisibility());
		assertEquals("网络", a.provinces.get(1));

		EditText content = (EditText) a.findViewById(R.id.fd_content);
		content.setText("太慢了");
		assertFalse(a.findViewById(R.id.fd_submit).isEnabled());
		content.setText("营业厅页面打开太慢了");
		assertTrue(a.findViewById(R.id.fd_submit).isEnabled());
	}

	@Test
	public void answerIsShown() {
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		new FeedBackResultHandler(a).handleMessage(Message.obtain(null, 5008, "内容包含敏感词"));
		assertEquals("内容包含敏感词", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.fd_submit).getVisibility());

		new FeedBackResultHandler(a).handleMessage(Message.obtain(null, 10016));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aSecondTapOnThePickerKeepsOneWindowThatBackCloses() {
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		new FeedBackCategoryHandler(a).handleMessage(Message.obtain(null, 1, categories()));
		a.findViewById(R.id.fd_picker).performClick();
		PopupWindow picker = a.popupWindow;
		// the picker does not take focus, so the row under it can be tapped again
		a.findViewById(R.id.fd_picker).performClick();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(picker.isShowing());
		assertFalse(a.popupWindow.isShowing());
		assertFalse(a.isFinishing());
	}
}
