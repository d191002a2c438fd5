/*
 * Asks the fragment for fresh data, passing true, each time the bound view is clicked.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.view.View;

class FindRefreshClickListener implements View.OnClickListener {


	final FindFragment fragment;
	
	FindRefreshClickListener(FindFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.requestData(true);
	}
}
