/*
 * Title bar listener for the handled-business screen: only receiverLeft is handled, and it
 * finishes the activity; any other view id is ignored.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;

/**
 * [已办业务] 图标点击事件
 */
class HasBusinessTitleListener implements TitleButtonListener {

	final HasBusinessActivity activity;

	HasBusinessTitleListener(HasBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doTitleBtnEvent(View view) {
		switch (view.getId()) {
			case R.id.receiverLeft: // 返回按钮，关闭当前界面。
				activity.finish();
				break;
		}
	}

}
