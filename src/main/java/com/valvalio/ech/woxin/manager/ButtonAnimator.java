/*
 * Plays a brief scale-up on an image view; initAnimation must run first, because playAnimation
 * uses the animation it creates.
 */
package com.valvalio.ech.woxin.manager;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class ButtonAnimator {
	private ScaleAnimation scaleAnimation;

	public void initAnimation() {
		// Grows from 80% to full size in 50 ms, pivoting at the view's horizontal centre and 70%
		// of the way down.
		scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.7f);
		scaleAnimation.setDuration(50);
	}

	public void playAnimation(final ImageView view) {
		view.setAnimation(scaleAnimation);
		view.startAnimation(scaleAnimation);

		scaleAnimation.setAnimationListener(new ClearAnimationListener(
				view));
	}
}
