/*
 * Click handler for ChoosedMultiBusinessActivity. It sends the left arrow, right arrow and action
 * button to the previous, next and confirm-dialog methods, and ignores other view ids.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

import com.valvalio.ech.woxin.R;

/**
 * 操作按钮的事件处理
 * 
 * 
 */
class ButtonActionListener implements View.OnClickListener {

	final ChoosedMultiBusinessActivity activity;

	ButtonActionListener(ChoosedMultiBusinessActivity act) {
		this.activity = act;
	}

	/**
	 * 对界面的按钮进行处理
	 * 
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_arrow:
			// 上一步操作
			activity.showPrevious();
			break;
		case R.id.right_arrow:
			// 下一步操作
			activity.showNext();
			break;
		case R.id.action_btn:
			activity.showConfirmDialog();
			break;
		default:
			break;
		}
	}
}
