/*
 * Retry button of the opened-business screen: it reloads the tab whose radio is checked. It tests
 * tabRadio0 through tabRadio3 in order, so the first checked one wins, and nothing loads if none
 * is checked.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

/**
 * [已开通业务] 点击重新加载当前tab
 */
class HasOpenedBusinessSubmitListener implements View.OnClickListener {

	final HasOpenedBusinessActivity activity;

	HasOpenedBusinessSubmitListener(HasOpenedBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.tabRadio0.isChecked()) {
			activity.loadMyCombo();
		} else if (activity.tabRadio1.isChecked()) {
			activity.loadZzmwService();
		} else if (activity.tabRadio2.isChecked()) {
			activity.loadBasicService();
		} else if (activity.tabRadio3.isChecked()) {
			activity.loadUserActivity();
		}
	}

}
