package com.valvalio.ech.woxin.ui.fragments;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

class BackgroundColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {


	final FragmentMain fragment;
	final View view;
	
	BackgroundColorUpdateListener(FragmentMain fragment, View view){
		this.fragment = fragment;
		this.view = view;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animated value is cast to Integer, so it must be a non-null Integer. It is applied
		// as the background color.
		view.setBackgroundColor((Integer) animation.getAnimatedValue());
	}
}
