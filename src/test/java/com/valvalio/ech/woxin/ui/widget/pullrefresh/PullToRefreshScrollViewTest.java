package com.valvalio.ech.woxin.ui.widget.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Pull-to-refresh state machine: pulling the header past its height and releasing refreshes once,
 * a short pull springs back, and PullRefreshHelper ends the refresh with the update time.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshScrollViewTest {

	private PullToRefreshScrollView view;
	private final List<PullToRefreshBase> refreshed = new ArrayList<PullToRefreshBase>();
	private long downTime;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new PullToRefreshScrollView(activity);
		TextView content = new TextView(activity);
		content.setText("content");
		view.addView(content);
		view.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				refreshed.add(refreshView);
			}
		});
		layout();
		layout();
	}

	private void layout() {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	private void touch(int action, float y) {
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = SystemClock.uptimeMillis();
		}
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 100, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void childrenFromTheLayoutGoIntoTheScrollView() {
		assertEquals(1, view.getRefreshableView().getChildCount());
		assertTrue(view.getRefreshableView().getChildAt(0) instanceof TextView);
	}

	@Test
	public void pullPastTheHeaderAndReleaseRefreshesOnce() {
		int header = view.getHeaderSize();
		assertTrue(header > 0);
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 130);
		touch(MotionEvent.ACTION_MOVE, 100 + header);
		assertEquals(PullToRefreshBase.State.PULL_TO_REFRESH, view.getState());
		assertEquals(-header / 2, view.getScrollY());
		touch(MotionEvent.ACTION_MOVE, 100 + 2 * header + 20);
		assertEquals(PullToRefreshBase.State.RELEASE_TO_REFRESH, view.getState());
		assertTrue(refreshed.isEmpty());
		touch(MotionEvent.ACTION_UP, 100 + 2 * header + 20);

		assertEquals(PullToRefreshBase.State.REFRESHING, view.getState());
		assertEquals(1, refreshed.size());
		assertSame(view, refreshed.get(0));
		assertEquals(-header, view.getScrollY());
		TextView label = (TextView) view.findViewById(R.id.pull_to_refresh_text);
		assertEquals("正在刷新...", label.getText().toString());

		new PullRefreshHelper(view).onRefreshComplete(2, 0L);
		assertEquals(PullToRefreshBase.State.RESET, view.getState());
		assertFalse(view.isRefreshing());
		assertEquals(0, view.getScrollY());
		TextView sub = (TextView) view.findViewById(R.id.pull_to_refresh_sub_text);
		assertTrue(sub.getText().toString(), sub.getText().toString().startsWith("刷新失败"));
		assertTrue(sub.getText().toString().contains("上次更新："));
	}

	@Test
	public void shortPullSpringsBackWithoutRefreshing() {
		int header = view.getHeaderSize();
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 130);
		touch(MotionEvent.ACTION_MOVE, 100 + header);
		touch(MotionEvent.ACTION_UP, 100 + header);
		assertEquals(PullToRefreshBase.State.RESET, view.getState());
		assertEquals(0, view.getScrollY());
		assertTrue(refreshed.isEmpty());
	}

	@Test
	public void disabledModeIgnoresThePull() {
		view.setMode(PullMode.DISABLED);
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 130);
		touch(MotionEvent.ACTION_MOVE, 400);
		touch(MotionEvent.ACTION_UP, 400);
		assertTrue(refreshed.isEmpty());
		assertEquals(PullToRefreshBase.State.RESET, view.getState());
	}

	@Test
	public void completingWhenNotRefreshingChangesNothing() {
		new PullRefreshHelper(view).onRefreshComplete(1, 0L);
		assertEquals(PullToRefreshBase.State.RESET, view.getState());
		TextView sub = (TextView) view.findViewById(R.id.pull_to_refresh_sub_text);
		assertTrue(sub.getText().toString().startsWith("上次更新："));
	}
}
