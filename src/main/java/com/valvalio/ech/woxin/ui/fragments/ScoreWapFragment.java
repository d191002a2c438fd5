/*
 * Web fragment that gives BaseWapFragment the my_score string as its title and a fixed page
 * address.
 */
package com.valvalio.ech.woxin.ui.fragments;

import com.valvalio.ech.woxin.R;

public class ScoreWapFragment extends BaseWapFragment {

	@Override
	public String getTitleText() {
		return getString(R.string.my_score);
	}

	@Override
	public String getUrl() {
		return "http://wap.operator.example/JFDHCX_JFDH.thtml";
	}

}
