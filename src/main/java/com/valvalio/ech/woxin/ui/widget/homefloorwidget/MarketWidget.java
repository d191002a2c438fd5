/*
 * Supplies only the market floor layout with the default three slots; the market web-view routing
 * in onClick checks the floor's name, not this class.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FloorEntity;

/**
 *
 * 手机商城楼层
 */
public class MarketWidget extends HomeFloorWidget {

	public MarketWidget(Context context, FloorEntity floor) {
		super(context, floor);
	}

	@Override
	protected void findRootView() {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = layoutInflater.inflate(R.layout.home_floor_market, null);
	}
	
}
