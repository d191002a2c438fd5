/*
 * Gives the base web fragment a mall title from resources and a fixed page URL.
 */
package com.valvalio.ech.woxin.ui.fragments;

import com.valvalio.ech.woxin.R;

public class MarkWapFragment extends BaseWapFragment {

	@Override
	public String getTitleText() {
		return getString(R.string.mall);
	}

	@Override
	public String getUrl() {
		return "http://wap.portal.example/mall/index.jsp";
	}

}
