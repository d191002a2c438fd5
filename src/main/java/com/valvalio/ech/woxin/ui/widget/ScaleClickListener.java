/*
 * Starts the ScaleImageView's scale animation on click instead of handling the click directly.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.view.View;

class ScaleClickListener implements View.OnClickListener {
	
	private final ScaleImageView imageView;

	ScaleClickListener(ScaleImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		imageView.exeScaleAnim();
	}
}
