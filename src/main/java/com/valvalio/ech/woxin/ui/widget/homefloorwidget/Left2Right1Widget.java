/*
 * Supplies only the left-two, right-one floor layout; slots, header, data binding and click
 * routing come from HomeFloorWidget with its default three slots.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FloorEntity;

/**
 * 左二右一楼层
 */
public class Left2Right1Widget extends HomeFloorWidget {

	public Left2Right1Widget(Context context, FloorEntity floor) {
		super(context, floor);
	}

	@Override
	protected void findRootView() {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = layoutInflater.inflate(R.layout.home_floor_left_2_right_1, null);
	}


}
