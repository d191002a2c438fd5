package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My subscriptions: each of the four tabs shows its own list, or its own empty text.
 */
@RunWith(RobolectricTestRunner.class)
public class HasOpenedBusinessActivityTest {

	@Rule
	public ServerRule user = new ServerRule(null).loggedIn(0, false);

	@Test
	public void eachTabShowsItsOwnEmptyText() {
		HasOpenedBusinessActivity a = Robolectric.buildActivity(HasOpenedBusinessActivity.class).setup().get();
		TextView hint = (TextView) a.findViewById(R.id.empty_hint);

		a.onTabFinish(new ArrayList(), 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.empty_layout).getVisibility());
		assertEquals("抱歉,您最近没有办理套餐", hint.getText().toString());

		((RadioButton) a.findViewById(R.id.tab_radio3)).setChecked(true);
		assertEquals(3, a.currentTab);
		a.onTabFinish(new ArrayList(), 3);
		assertEquals(a.getString(R.string.has_open_rifa_empty), hint.getText().toString());

		((RadioButton) a.findViewById(R.id.tab_radio1)).setChecked(true);
		assertEquals(1, a.currentTab);
		a.onTabFinish(new ArrayList(), 1);
		assertEquals(a.getString(R.string.has_open_basic_empty), hint.getText().toString());

		// a tab that was loaded once is shown again from what it got
		((RadioButton) a.findViewById(R.id.tab_radio0)).setChecked(true);
		assertEquals(0, a.currentTab);
		assertEquals("抱歉,您最近没有办理套餐", hint.getText().toString());
	}
}
