package com.valvalio.ech.woxin.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.gridpwdview.GridPasswordView;
import com.valvalio.ech.woxin.ui.widget.gridpwdview.PasswordChangeListener;
import com.valvalio.ech.woxin.ui.widget.wel.ScreenChangeListener;
import com.valvalio.ech.woxin.ui.widget.wel.VerticalScrollLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Callbacks that screens act on: the login page hides its panel on -3 (keyboard up) and shows it
 * on -2, the guide pages start the app when a swipe ends on the last page, and the code box
 * reports a full code once.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetCallbacksTest {

	private Activity activity;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static void layout(View v, int w, int h) {
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
	}

	@Test
	public void keyboardLayoutReportsShownWhenItShrinksAndHiddenWhenItGrows() {
		KeyboardLayout root = new KeyboardLayout(activity);
		root.setOnkbdStateListener(new OnIndexChangedListener() {
			@Override
			public void onIndexChanged(int index) {
				events.add(String.valueOf(index));
			}
		});
		layout(root, 480, 800);
		layout(root, 480, 500);
		layout(root, 480, 800);
		assertEquals(Arrays.asList("-3", "-2"), events);
	}

	@Test
	public void swipeOnGuidePagesReportsStartAndEndPage() {
		VerticalScrollLayout pages = new VerticalScrollLayout(activity);
		for (int i = 0; i < 3; i++) {
			TextView page = new TextView(activity);
			page.setText("page " + i);
			pages.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		pages.addChangeListener(new ScreenChangeListener() {
			@Override
			public void onPageChanged(int from, int to) {
				events.add(from + ">" + to);
			}
		});
		layout(pages, 480, 800);
		pages.setToScreen(2);
		assertEquals(2, pages.getCurScreen());
		assertEquals(1600, pages.getScrollY());

		// A slow drag up on the last page can go no further, so it ends where it began.
		long down = SystemClock.uptimeMillis();
		pages.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 600, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, 100, 300, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, 100, 300, 0));
		assertEquals(Arrays.asList("2>2"), events);

		// Dragging down more than half a page goes back one page.
		down = SystemClock.uptimeMillis();
		pages.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, 100, 600, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, 100, 600, 0));
		assertEquals(Arrays.asList("2>2", "2>1"), events);
		assertEquals(1, pages.getCurScreen());
	}

	@Test
	public void codeBoxReportsEachChangeAndTheFullCodeOnce() {
		GridPasswordView box = new GridPasswordView(activity);
		box.setOnPasswordChangedListener(new PasswordChangeListener() {
			@Override
			public void onPasswordChanged(String psw) {
				events.add("changed " + psw);
			}

			@Override
			public void onPasswordCompleted(String psw) {
				events.add("completed " + psw);
			}
		});
		EditText input = (EditText) box.findViewById(R.id.grid_password_input);
		input.setText("12345");
		assertEquals("changed 12345", events.get(events.size() - 1));
		input.setText("1234567");
		assertEquals("123456", box.getPassWord());
		assertEquals(Arrays.asList("changed 12345", "changed 123456", "completed 123456"), events);
		box.clearPassword();
		assertEquals("", box.getPassWord());
	}
}
