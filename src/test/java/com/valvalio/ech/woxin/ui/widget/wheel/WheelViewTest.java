package com.valvalio.ech.woxin.ui.widget.wheel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valvalio.ech.woxin.ui.widget.select.wheel.WheelChangeListener;
import com.valvalio.ech.woxin.ui.widget.select.wheel.adapter.WheelListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Wheel index bounds: a plain wheel keeps its item inside 0..count-1 for set calls and drags, a
 * cyclic one wraps, and the scrolling and changing listeners hear about it.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	private Activity activity;
	private long downTime;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static void touch(View v, long down, int action, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 20, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void setCurrentItemOutsideTheDaysIsIgnoredUnlessCyclic() {
		WheelView wheel = new WheelView(activity);
		wheel.setAdapter(new NumericWheelAdapter(1, 30));
		wheel.setCurrentItem(29);
		assertEquals(29, wheel.getCurrentItem());
		wheel.setCurrentItem(30);
		assertEquals(29, wheel.getCurrentItem());
		wheel.setCurrentItem(-1);
		assertEquals(29, wheel.getCurrentItem());
		assertEquals("30", wheel.getAdapter().getItem(29));

		wheel.setCyclic(true);
		wheel.setCurrentItem(31);
		assertEquals(1, wheel.getCurrentItem());
		wheel.setCurrentItem(-1);
		assertEquals(29, wheel.getCurrentItem());

		// A shorter month pulls the item back inside the new range.
		wheel.setAdapter(new NumericWheelAdapter(1, 28));
		assertEquals(27, wheel.getCurrentItem());
	}

	@Test
	public void dragStopsAtTheEndsAndReportsStartAndFinish() {
		final WheelView wheel = new WheelView(activity);
		wheel.setAdapter(new NumericWheelAdapter(1, 5));
		wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(wheel.getItemHeight() * 5, View.MeasureSpec.EXACTLY));
		wheel.layout(0, 0, 200, wheel.getItemHeight() * 5);
		final List<String> events = new ArrayList<String>();
		wheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView w) {
				events.add("start " + w.getCurrentItem());
			}

			@Override
			public void onScrollingFinished(WheelView w) {
				events.add("finish " + w.getCurrentItem());
			}
		});
		int h = wheel.getItemHeight();
		long down = SystemClock.uptimeMillis();
		touch(wheel, down, MotionEvent.ACTION_DOWN, 100);
		// Dragging down from the first item cannot go before it.
		touch(wheel, down, MotionEvent.ACTION_MOVE, 100 + 3 * h);
		assertEquals(0, wheel.getCurrentItem());
		// Dragging up two and a bit items moves to the third; far past the end stops at the last.
		touch(wheel, down, MotionEvent.ACTION_MOVE, 100 + 3 * h - 2 * h - h / 4);
		assertEquals(2, wheel.getCurrentItem());
		touch(wheel, down, MotionEvent.ACTION_MOVE, 100 - 20 * h);
		assertEquals(4, wheel.getCurrentItem());
		touch(wheel, down, MotionEvent.ACTION_UP, 100 - 20 * h);
		assertEquals(Arrays.asList("start 0", "finish 4"), events);
	}

	@Test
	public void listWheelReportsEachChangeWithOldAndNewItem() {
		com.valvalio.ech.woxin.ui.widget.select.wheel.WheelView wheel =
				new com.valvalio.ech.woxin.ui.widget.select.wheel.WheelView(activity);
		final List<String> changes = new ArrayList<String>();
		wheel.addChangingListener(new WheelChangeListener() {
			@Override
			public void onChanged(com.valvalio.ech.woxin.ui.widget.select.wheel.WheelView w,
					int oldValue, int newValue) {
				changes.add(oldValue + ">" + newValue);
			}
		});
		wheel.setViewAdapter(new WheelListAdapter(activity, Arrays.asList("话费", "流量", "业务")));
		wheel.setCurrentItem(2);
		wheel.setCurrentItem(2);
		wheel.setCurrentItem(3);
		assertEquals(2, wheel.getCurrentItem());
		assertEquals("业务", wheel.getViewAdapter().getItemText(2).toString());
		assertEquals(Arrays.asList("0>2"), changes);
		wheel.setViewAdapter(new WheelListAdapter(activity, new ArrayList()));
		assertEquals(0, wheel.getCurrentItem());
	}
}
