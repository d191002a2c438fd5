package com.valvalio.ech.woxin.ui.fragments;

import android.view.View;

import com.valvalio.ech.woxin.R;

class FindIdClickListener implements View.OnClickListener {


	final FindFragment fragment;
	
	FindIdClickListener(FindFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// Pay and more pass no code, and each other payment button passes its own code. Ids not
		// listed here are ignored.
		switch (v.getId()) {
		case R.id.payment_pay:
			fragment.openFindItem(v.getId(), null);
			break;
		case R.id.payment_buy:
			fragment.openFindItem(v.getId(), "M1F2");
			break;
		case R.id.payment_service:
			fragment.openFindItem(v.getId(), "M1F3");
			break;
		case R.id.payment_money:
			fragment.openFindItem(v.getId(), "M1F4");
			break;
		case R.id.payment_more:
			fragment.openFindItem(v.getId(), null);
			break;
		case R.id.payment_help:
			fragment.openFindItem(v.getId(), "M1F5");
			break;
		}
	}
}
