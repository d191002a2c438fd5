package com.valvalio.ech.woxin.ui.fragments;

import android.view.View;

class BackgroundColorUpdateListener implements com.d.a.u {


	final FragmentMain fragment;
	final View view;
	
	BackgroundColorUpdateListener(FragmentMain fragment, View view){
		this.fragment = fragment;
		this.view = view;
	}
	
	@Override
	public void a(com.d.a.n animation) {
		// The value from f() is cast to Integer, so it must be a non-null Integer. It is applied
		// as the background color.
		view.setBackgroundColor((Integer) animation.f());
	}
}
