package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioButton;

import com.valvalio.ech.woxin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Quick-query launcher: three tabs of shortcuts, and the search box that opens the search page.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtremeQueryActivityTest {

	@Test
	public void tabsSwapTheShortcutsAndSearchOpensTheSearchPage() {
		ExtremeQueryActivity a = Robolectric.buildActivity(ExtremeQueryActivity.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.exquery_gridview);
		assertEquals(8, grid.getAdapter().getCount());

		((RadioButton) a.findViewById(R.id.exquery_tab_network)).setChecked(true);
		assertEquals(4, grid.getAdapter().getCount());
		((RadioButton) a.findViewById(R.id.exquery_tab_account)).setChecked(true);
		assertEquals(4, grid.getAdapter().getCount());

		a.findViewById(R.id.exquery_searchfeild).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(HomeSearchActivity.class.getName(), next.getComponent().getClassName());
	}
}
