/*
 * Passes every click on to the fragment's openFindItem with the view id and a null code.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.view.View;

class FindPlainClickListener implements View.OnClickListener {


	final FindFragment fragment;
	
	FindPlainClickListener(FindFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.openFindItem(v.getId(), null);
	}
}
