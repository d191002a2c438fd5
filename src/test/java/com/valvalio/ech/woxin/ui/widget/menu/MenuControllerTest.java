package com.valvalio.ech.woxin.ui.widget.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Bottom tab menu: up to five items share the bar; with more, the bar keeps the first four and
 * every other item goes to the rows of the pop-up, none left out. Taps report the item id.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuControllerTest {

	@Test
	public void moreThanFiveItemsKeepFourInTheBarAndTheRestInPopupRows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout bar = new LinearLayout(activity);
		final List<Integer> clicked = new ArrayList<Integer>();
		MenuController menu = new MenuController(bar, new MenuItemClickListener() {
			@Override
			public void onItemClick(int id) {
				clicked.add(id);
			}
		});
		List<MenuItem> items = new ArrayList<MenuItem>();
		for (int i = 1; i <= 7; i++) {
			MenuItem item = new MenuItem(activity, i).setLable("项" + i);
			items.add(item);
			menu.addItem(item);
		}
		menu.refresh();

		assertEquals(1, bar.getChildCount());
		MenuLine first = (MenuLine) bar.getChildAt(0);
		assertEquals(4, first.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertSame(first, items.get(i).getParent());
		}
		for (int i = 4; i < 7; i++) {
			assertNotNull("item " + i + " is in no row", items.get(i).getParent());
			assertNotSame(first, items.get(i).getParent());
		}
		assertSame(items.get(4).getParent(), items.get(6).getParent());

		items.get(5).performClick();
		assertEquals(1, clicked.size());
		assertEquals(6, clicked.get(0).intValue());
	}
}
