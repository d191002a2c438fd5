/*
 * Acts on a ScaleImageView's click animation only when it ends, so the image's click callback runs
 * after the animation has finished.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.view.animation.Animation;

class ClickAnimationListener implements Animation.AnimationListener {
	
	private final ScaleImageView imageView;

	ClickAnimationListener(ScaleImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		imageView.clearAnimation();
		// The callback may be unset, and then nothing runs.
		if (imageView.preClickCallBack != null) {
			imageView.preClickCallBack.onClick(imageView);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
