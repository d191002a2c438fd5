package com.valvalio.ech.woxin.ui.widget.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
 * The title bar hands each screen its own button id: a click on a button found by id reports
 * that button, and a tap on the back slot tries the back ids in turn until the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleWidgetTest {

	private Activity activity;
	private TitleWidget title;
	private final List<Integer> clicked = new ArrayList<Integer>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		title = new TitleWidget(activity);
		activity.setContentView(title);
	}

	@Test
	public void eachScreensBackIdReachesTheListenerWithThatView() {
		title.setTitleButtonEvents(new TitleButtonListener() {
			@Override
			public void doTitleBtnEvent(View view) {
				clicked.add(view.getId());
			}
		});
		int[] ids = { R.id.left_btn, R.id.title_left_btn, R.id.broder, R.id.title_back,
				R.id.titlebar_home_btn, R.id.title_refresh_btn, R.id.title_other_btn };
		for (int id : ids) {
			assertTrue(activity.findViewById(id).performClick());
		}
		assertEquals(ids.length, clicked.size());
		for (int i = 0; i < ids.length; i++) {
			assertEquals(ids[i], clicked.get(i).intValue());
		}
	}

	@Test
	public void tapOnTheBackSlotStopsOnceTheScreenFinishes() {
		title.setTitleButtonEvents(new TitleBtnEventListener() {
			@Override
			public void doTitleBtnEvent(View view) {
				clicked.add(view.getId());
				if (view.getId() == R.id.broder) {
					activity.finish();
				}
			}
		});
		activity.findViewById(R.id.title_widget_back_layout).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(R.id.broder, clicked.get(clicked.size() - 1).intValue());
		assertTrue(clicked.contains(R.id.left_btn));
		assertTrue(!clicked.contains(R.id.titlebar_backbtn));
	}

	@Test
	public void backListenerHearsBackButtonsOnlyAndTextAndRightButtonShow() {
		title.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicked.add(v.getId());
			}
		});
		activity.findViewById(R.id.titlebar_backbtn).performClick();
		activity.findViewById(R.id.title_right).performClick();
		assertEquals(1, clicked.size());
		assertEquals(R.id.titlebar_backbtn, clicked.get(0).intValue());

		title.setTitle("我的积分");
		assertEquals("我的积分",
				((TextView) activity.findViewById(R.id.titlewidget_text_view)).getText().toString());
		View right = activity.findViewById(R.id.title_widget_right_layout);
		assertEquals(View.GONE, right.getVisibility());
		title.setRefreshBtnDrawable(R.drawable.title_refresh_icon);
		assertEquals(View.VISIBLE, right.getVisibility());
		title.setBackIconVisable(View.GONE);
		assertEquals(View.GONE, activity.findViewById(R.id.title_widget_back_layout).getVisibility());
	}
}
