/*
 * Supplies only the home_floor_action layout; slots, header, data binding and click routing all
 * come from HomeFloorWidget with its default three slots.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FloorEntity;

public class ActionWidget extends HomeFloorWidget {

	public ActionWidget(Context context, FloorEntity floor) {
		super(context, floor);
	}

	@Override
	protected void findRootView() {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = layoutInflater.inflate(R.layout.home_floor_action, null);
	}
	
}
