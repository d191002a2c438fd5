/*
 * Dismisses the ConfirmDialog passed in at construction whenever the view it is attached to is
 * clicked.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;

class MainActionClickListener implements View.OnClickListener {


	final FragmentMain fragment;
	final ConfirmDialog action;
	
	MainActionClickListener(FragmentMain fragment, ConfirmDialog action){
		this.fragment = fragment;
		this.action = action;
	}
	
	@Override
	public void onClick(View v) {
		action.dismiss();
	}
}
