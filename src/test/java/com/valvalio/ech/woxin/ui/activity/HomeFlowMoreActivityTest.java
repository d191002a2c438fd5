package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.valvalio.ech.woxin.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "More flow" grid: six offers, and a native one opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeFlowMoreActivityTest {

	@Rule
	public ServerRule user = new ServerRule(null).loggedIn(1, false);

	@Test
	public void offersOpenTheirPage() {
		HomeFlowMoreActivity a = Robolectric.buildActivity(HomeFlowMoreActivity.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.flow_more);
		assertEquals(6, grid.getAdapter().getCount());
		shadowOf(a).getNextStartedActivity();
		grid.getAdapter().getView(3, null, grid).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PreferentialActivity.class.getName(), next.getComponent().getClassName());
	}
}
