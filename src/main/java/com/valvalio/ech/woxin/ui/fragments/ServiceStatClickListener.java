/*
 * Forwards each click to the fragment's openFindItem with the clicked view's id and the fixed code
 * "M1F3".
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.view.View;

class ServiceStatClickListener implements View.OnClickListener {


	final FindFragment fragment;
	
	ServiceStatClickListener(FindFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.openFindItem(v.getId(), "M1F3");
	}
}
