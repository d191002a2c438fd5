/*
 * Routes BalanceDetailResolver replies to BaseMonthFragment: one code draws the bill, one shows
 * the error panel after finishing loading, and three switch the loading layout to ERROR with an
 * optional toast.
 */
package com.valvalio.ech.woxin.ui.activity.fee;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.ui.widget.LoadingState;

class MonthFragmentHandler extends Handler {

	final BaseMonthFragment fragment;

	MonthFragmentHandler(BaseMonthFragment baseMonthFragment) {
		this.fragment = baseMonthFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 257:
			this.fragment.loadingLayout.setLoadingState(LoadingState.FINISH);
			this.fragment.handleBillData(msg.obj);
			break;
		case 1028:
			this.fragment.loadingLayout.setLoadingState(LoadingState.FINISH);
			this.fragment.showError(msg.obj);
			break;
		case 514:
		case 88888:
		case 99999:
			this.fragment.loadingLayout.setLoadingState(LoadingState.ERROR);
			// Only a String payload produces a toast; other payloads leave just the ERROR state.
			if (msg.obj != null && msg.obj instanceof String)
				MainApplication.getInstance().showShortToast((String) msg.obj);
			break;
		}
	}
}
