/*
 * A horizontal row that adds the given MenuItem views as its children, each getting an equal share
 * of the row's width.
 */
package com.valvalio.ech.woxin.ui.widget.menu;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.valvalio.ech.woxin.R;

import java.util.List;

public class MenuLine extends LinearLayout {
	private List items;
	private int menuItemMargin;

	public MenuLine(Context context, List menuItems) {
		super(context);
		this.items = menuItems;
		menuItemMargin = getResources()
				.getDimensionPixelOffset(R.dimen.menu_item_margin);
		init();
	}

	private void init() {
		// A null or empty list leaves the row with no children.
		if (items != null && !items.isEmpty()) {
			setOrientation(HORIZONTAL);
			// Zero width with weight 1 splits the width equally, and the one params object is used
			// for every item.
			LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			params.topMargin = menuItemMargin;
			params.bottomMargin = menuItemMargin;
			params.gravity = Gravity.CENTER_VERTICAL;
			for (MenuItem item : (List<MenuItem>) items) {
				addView(item, params);
			}
		}
	}
}
