/*
 * Title bar listener that closes the user info screen when the back button is tapped and ignores
 * taps on any other title button.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;

class UserInfoTitleListener implements TitleButtonListener{
	
	final UserInfoActivity activity;
	UserInfoTitleListener(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void doTitleBtnEvent(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
