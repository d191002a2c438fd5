/*
 * Title bar handler for ChoosedMultiBusinessActivity: the back button finishes the activity, and
 * any other button id is ignored.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;

/**
 * TitleBar按钮的点击事件的处理，返回键关闭界面
 * 
 * 
 */
class TitleBarListener implements TitleButtonListener {

	final ChoosedMultiBusinessActivity activity;

	TitleBarListener(ChoosedMultiBusinessActivity act) {
		this.activity = act;
	}

	@Override
	public void doTitleBtnEvent(View view) {
		switch (view.getId()) {
		case R.id.title_button_back:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
