/*
 * Title-bar listener that, for any title button since the id is not checked, sets result 10116 and
 * closes the SMS check screen.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;

class SmsCodeTitleListener implements TitleButtonListener {
	final SMSChkCodeActivity activity;

	SmsCodeTitleListener(SMSChkCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doTitleBtnEvent(View view) {
		activity.setResult(10116);
		activity.finish();
	}

}
