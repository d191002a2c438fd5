/*
 * Title-bar listener for the Wx order screen: clicking the broder button finishes the activity,
 * and other ids are ignored.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;

class WxTitleListener implements TitleButtonListener {

	private final VoucherOrderWxActivity activity;

	WxTitleListener(VoucherOrderWxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doTitleBtnEvent(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.broder:
			activity.finish();
			break;
		}

	}
}
