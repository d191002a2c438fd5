/*
 * Animation listener that clears the animation from the given image view once it ends; start and
 * repeat events are ignored.
 */
package com.valvalio.ech.woxin.manager;

import android.view.animation.Animation;
import android.widget.ImageView;

class ClearAnimationListener implements Animation.AnimationListener {
	final ImageView view;

	ClearAnimationListener(ImageView imageView) {
		this.view = imageView;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
	}
}
