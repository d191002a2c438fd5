/*
 * Forwards each click to openFindItem with the clicked view's id and the fixed code "M1F4".
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.view.View;

class MoneyStatClickListener implements View.OnClickListener {


	final FindFragment fragment;
	
	MoneyStatClickListener(FindFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.openFindItem(v.getId(), "M1F4");
	}
}
