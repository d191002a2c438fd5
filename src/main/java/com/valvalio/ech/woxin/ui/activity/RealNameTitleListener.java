/*
 * Title-bar listener for the real-name screen: the left title button closes the activity, and taps
 * on any other title button are ignored.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;

class RealNameTitleListener implements TitleButtonListener {
	final RealNameTransActivity activity;

	RealNameTitleListener(RealNameTransActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doTitleBtnEvent(View view) {

		switch (view.getId()) {
			case R.id.title_bar_left_btn :
				// left
				activity.finish();
				break;

			default :
				break;
		}

	}

}
