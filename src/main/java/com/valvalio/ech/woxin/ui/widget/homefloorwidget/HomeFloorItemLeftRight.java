/*
 * Slot content for show mode 1 in HomeFloorWidget.buildBody; it only picks the layout, which the
 * base constructor adds and searches for child views.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;

import com.valvalio.ech.woxin.R;

/**
 *
 * 楼层：表现形式 1
 */
public class HomeFloorItemLeftRight extends HomeFloorItem {

	public HomeFloorItemLeftRight(Context context) {
		super(context);
	}

	@Override
	protected void findRootView() {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = layoutInflater.inflate(R.layout.home_floor_item_left_right, null);
	}
}
