package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.LockPatternView.Cell;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Setting a gesture password: at least 4 points, drawn twice the same; an existing one must be
 * drawn first.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGesturePasswordActivityTest {

	static final String MOBILE = "13800000001";

	@Rule
	public ServerRule user = new ServerRule(null).loggedIn(0, false);

	static List pattern(int... cells) {
		List list = new ArrayList();
		for (int c : cells) {
			list.add(Cell.of(c / 3, c % 3));
		}
		return list;
	}

	private static void draw(CreateGesturePasswordActivity a, List cells) {
		new GesturePatternListener(a).onDataLoaded(cells);
	}

	private static String header(CreateGesturePasswordActivity a) {
		return ((TextView) a.findViewById(R.id.gesture_header_text)).getText().toString();
	}

	@Test
	public void patternIsSavedAfterTwoEqualDrawings() {
		CreateGesturePasswordActivity a = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
		assertEquals(a.getString(R.string.hint_patter_password), header(a));

		draw(a, pattern(0, 1, 2));
		assertEquals(a.getString(R.string.hint_patter_short), header(a));

		draw(a, pattern(0, 1, 2, 5));
		assertEquals(a.getString(R.string.hint_patter_confirm), header(a));

		draw(a, pattern(0, 3, 6, 7));
		assertEquals(a.getString(R.string.hint_patter_confirm_wrong), header(a));
		assertFalse(a.isFinishing());

		draw(a, pattern(0, 1, 2, 5));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(MainApplication.getInstance().getAppHelper().checkPattern(MOBILE, pattern(0, 1, 2, 5)));
	}

	@Test
	public void redrawStartsOver() {
		CreateGesturePasswordActivity a = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
		draw(a, pattern(0, 1, 2, 5));
		a.findViewById(R.id.gesture_action_button).performClick();
		assertEquals(a.getString(R.string.hint_patter_password), header(a));
		draw(a, pattern(6, 7, 8, 5));
		assertEquals(a.getString(R.string.hint_patter_confirm), header(a));
	}

	@Test
	public void existingPatternMustBeDrawnFirst() {
		MainApplication.getInstance().getAppHelper().savePattern(MOBILE, pattern(0, 4, 8, 7));
		CreateGesturePasswordActivity a = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
		assertEquals(0, a.mode);

		draw(a, pattern(0, 1, 2, 5));
		assertEquals("密码错误,还可以再输入2次", header(a));

		draw(a, pattern(0, 4, 8, 7));
		assertEquals(1, a.mode);
		assertEquals(a.getString(R.string.hint_patter_password), header(a));
	}

	@Test
	public void threeWrongDrawingsRemoveTheGesture() {
		MainApplication.getInstance().getAppHelper().savePattern(MOBILE, pattern(0, 4, 8, 7));
		CreateGesturePasswordActivity a = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
		for (int i = 0; i < 3; i++) {
			draw(a, pattern(2, 4, 6, 7));
		}
		assertFalse(MainApplication.getInstance().getAppHelper().hasGesturePassword(MOBILE));
	}
}
