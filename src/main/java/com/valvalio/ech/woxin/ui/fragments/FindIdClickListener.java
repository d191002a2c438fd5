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
		// The panel "more" texts hold {url, name} pairs. Panels 1 and 5 pass no code, and each
		// other panel passes its own code. Ids not listed here are ignored.
		switch (v.getId()) {
		case R.id.panel_text1:
			fragment.openItemLink(v.getId(), null);
			break;
		case R.id.panel_text2:
			fragment.openItemLink(v.getId(), "M1F2");
			break;
		case R.id.panel_text3:
			fragment.openItemLink(v.getId(), "M1F3");
			break;
		case R.id.panel_text4:
			fragment.openItemLink(v.getId(), "M1F4");
			break;
		case R.id.panel_text5:
			fragment.openItemLink(v.getId(), null);
			break;
		case R.id.panel_text6:
			fragment.openItemLink(v.getId(), "M1F5");
			break;
		}
	}
}
