/*
 * Extends the base floor to four slots: it inflates its own layout, adds a fourth slot view and
 * its click listener, and raises the slot cap to four.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FloorEntity;

/**
 * 4G 楼层：4 个子项
 */
public class FourGenerationWidget extends HomeFloorWidget {

	/**
	 * Set by initViews while the base constructor runs, and before initData adds it as slot index
	 * 3; an explicit initializer here would run after that constructor and reset it to null.
	 */
	private RelativeLayout mLayout04;
	
	public FourGenerationWidget(Context context, FloorEntity floor) {
		super(context, floor);
	}

	@Override
	protected void findRootView() {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = layoutInflater.inflate(R.layout.home_floor_four_generation, null);
	}

	@Override
	protected void initData() {
		super.initData();
		mLayoutList.add(mLayout04);
		mMaxSize = 4;
	}

	@Override
	protected void initViews() {
		super.initViews();
		mLayout04 = (RelativeLayout) mRootView.findViewById(R.id.layout04);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mLayout04.setOnClickListener(this);
	}
}
