/*
 * Title bar listener for the list activity. Only a click on the view with id left_bt finishes the
 * activity, and every other id is ignored.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;

class TitleBarEventListener implements TitleButtonListener {

	final SimpleListBusinessActivity activity;

	TitleBarEventListener(final SimpleListBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doTitleBtnEvent(View v) {
		switch (v.getId()) {
			case R.id.left_bt:
				activity.finish();
				break;
			default:
				break;
		}
	}

}
