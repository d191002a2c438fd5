/*
 * Slot content for show mode 0 in HomeFloorWidget.buildBody; it only picks the layout, which the
 * base constructor adds and searches for child views.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;

import com.valvalio.ech.woxin.R;

/**
 *
 * 楼层：显示模式 0
 */
public class HomeFloorItemRightLeft extends HomeFloorItem {

	public HomeFloorItemRightLeft(Context context) {
		super(context);
	}

	@Override
	protected void findRootView() {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = layoutInflater.inflate(R.layout.home_floor_item_right_left, null);
	}

}
