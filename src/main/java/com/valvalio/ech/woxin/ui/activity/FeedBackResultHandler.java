/*
 * Turns the feedback submission result, passed as what and obj, into messages on the feedback
 * screen. Codes 99999 and 88888 toast connection messages from resources. Code 10016 shows a
 * success ConfirmDialog whose confirm button finishes the screen and whose back key is swallowed.
 * Code 5008 toasts the server's text or a fallback text.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DialogUtils;

/**
 * [意见反馈] 核心数据处理
 */
class FeedBackResultHandler extends Handler {

	final FeedBackActivity activity;

	FeedBackResultHandler(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int resultCode = msg.what;
		Object data = msg.obj;
		// Runs for every message, whatever its code, so the submit button reappears and the result
		// layout hides before the code is examined.
		activity.submitButton.setVisibility(View.VISIBLE);
		activity.resultLayout.setVisibility(View.GONE);
		if (resultCode == 99999) {// 未检测到网络连接
			activity.showToast(activity.getResources().getString(R.string.no_connection));
		} else if (resultCode == 88888) {// 网络异常
			activity.showToast(activity.getResources().getString(R.string.wait_a_moment));
		} else if (resultCode == 10016) {
		ConfirmDialog vConfirmDialog = new ConfirmDialog("您已反馈成功，我们会尽快处理。感谢您的关注和支持。");
			vConfirmDialog.setConfirmListener(new FeedBackDialogConfirmListener(this, vConfirmDialog));
			vConfirmDialog.setOnKeyListener(new FeedBackBackKeyListener(this));

			DialogUtils.showDialog(activity, vConfirmDialog);
		} else if (resultCode == 5008) {
			// Only a String obj is shown; anything else, null included, falls back to the fixed
			// failure text.
			if (data != null && data instanceof String) {
				activity.showToast((String) data);
			} else {
				activity.showToast("反馈失败,请检查网络是否正常!");
			}
		}
	}

}
