/*
 * Title-bar button listener for the order status screen: a click on the view with id broder
 * finishes the activity, and any other button is ignored.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;

class StatusTitleListener implements TitleButtonListener {

	private final VoucherOrderStatusActivity activity;

	StatusTitleListener(VoucherOrderStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doTitleBtnEvent(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.broder:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
