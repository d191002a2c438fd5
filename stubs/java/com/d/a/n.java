/*
 * Stand-in for the obfuscated value animator library (com.d.a): n is the value animator. It hands
 * on to android.animation.ValueAnimator.
 */
package com.d.a;

import android.animation.ValueAnimator;

public class n {

	private final ValueAnimator animator;

	private n(ValueAnimator animator) {
		this.animator = animator;
	}

	/** An animator running through the given int values. */
	public static n a(int... values) {
		return new n(ValueAnimator.ofInt(values));
	}

	/** Sets the evaluator that computes the values in between. */
	public void a(c evaluator) {
		animator.setEvaluator(evaluator);
	}

	/** Adds a listener told of every new value. */
	public void a(final u listener) {
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				listener.a(n.this);
			}
		});
	}

	/** Sets the duration in milliseconds. */
	public n a(long duration) {
		animator.setDuration(duration);
		return this;
	}

	/** Starts the animation. */
	public void a() {
		animator.start();
	}

	/** Cancels the animation where it stands. */
	public void b() {
		animator.cancel();
	}

	/** The current animated value. */
	public Object f() {
		return animator.getAnimatedValue();
	}
}
