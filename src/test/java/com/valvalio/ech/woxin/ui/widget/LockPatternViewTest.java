package com.valvalio.ech.woxin.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The gesture grid turns touch points into cells: only the middle part of each square hits, a
 * jump over a cell on the same line takes that cell too, and the finished list reaches the
 * listener.
 */
@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

	private LockPatternView view;
	private List detected;
	private int started;
	private long downTime;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new LockPatternView(activity);
		view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 300, 300);
		view.setOnPatternListener(new DataLoadCallback() {
			@Override
			public void onPreLoad() {
				started++;
			}

			@Override
			public void onDataLoaded(List data) {
				detected = data;
			}

			@Override
			public void onRefreshStart() {
			}

			@Override
			public void onDataRefreshed(List data) {
			}
		});
	}

	private void touch(int action, float x, float y) {
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = SystemClock.uptimeMillis();
		}
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void cellsFollowTheFingerAndSkippedCellsAreFilledIn() {
		touch(MotionEvent.ACTION_DOWN, 50, 50);
		touch(MotionEvent.ACTION_MOVE, 250, 50);
		touch(MotionEvent.ACTION_MOVE, 250, 250);
		touch(MotionEvent.ACTION_UP, 250, 250);
		assertEquals(1, started);
		assertEquals("01258", LockPatternView.patternToString(detected));
		LockPatternView.Cell last = (LockPatternView.Cell) detected.get(4);
		assertEquals(2, last.getRow());
		assertEquals(2, last.getColumn());
	}

	@Test
	public void pointsBetweenSquaresHitNothingAndACellCountsOnce() {
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		assertEquals(0, started);
		touch(MotionEvent.ACTION_MOVE, 150, 150);
		touch(MotionEvent.ACTION_MOVE, 100, 150);
		touch(MotionEvent.ACTION_MOVE, 50, 150);
		touch(MotionEvent.ACTION_MOVE, 150, 150);
		touch(MotionEvent.ACTION_UP, 150, 150);
		assertEquals(1, started);
		assertEquals("43", LockPatternView.patternToString(detected));
	}

	@Test
	public void disabledInputReportsNothingAndClearResetsTheMode() {
		view.setDisplayMode(ResultState.Wrong);
		view.clearPattern();
		assertEquals(ResultState.Correct, view.getDisplayMode());
		view.disableInput();
		touch(MotionEvent.ACTION_DOWN, 50, 50);
		touch(MotionEvent.ACTION_UP, 50, 50);
		assertNull(detected);
		assertEquals(0, view.getPattern().size());
	}
}
