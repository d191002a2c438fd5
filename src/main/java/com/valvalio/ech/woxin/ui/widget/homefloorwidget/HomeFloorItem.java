/*
 * Base view for one slot's content. The constructor clears this view, has the subclass inflate a
 * layout into mRootView, adds it to fill this view and caches its image, title and description
 * children.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

/**
 *
 * 楼层：子项
 */
public abstract class HomeFloorItem extends RelativeLayout {

	protected Context mContext;

	protected View mRootView;
	protected ImageView mImgView;
	protected TextView mTxtView;
	protected TextView mDescTxtView;

	public HomeFloorItem(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	protected abstract void findRootView();

	private void initViews() {
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Explicit MATCH_PARENT params are needed because each subclass inflates its root with no
		// parent, so the root's own layout_ attributes are not applied.
		addView(mRootView, params);

		mImgView = (ImageView) mRootView.findViewById(R.id.child_image);
		mTxtView = (TextView) mRootView.findViewById(R.id.child_txt);
		mDescTxtView = (TextView) mRootView.findViewById(R.id.child_desc_txt);
	}

	protected void init() {
		removeAllViews();
		findRootView();
		initViews();
	}
}
