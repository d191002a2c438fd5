/*
 * Reports a photo save result to the page by calling its savePhotoResult JavaScript function with
 * '0' or '1', then frees the activity's bitmap.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

class SavePhotoHandler extends Handler {
	final WebViewAcitivty activity;
	SavePhotoHandler(WebViewAcitivty activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
        case 0://保存图片失败，通知html
        	activity.showToast("对不起，保存图片失败！");
        	activity.webView.loadUrl("javascript:savePhotoResult('0')");
        	break;
        case 1://保存图片成功，通知html
        	activity.webView.loadUrl("javascript:savePhotoResult('1')");
        	break;
        }
		// Runs for every code, and nulling the field stops a recycled bitmap from being used
		// again.
		if (activity.bitmap != null) {
			activity.bitmap.recycle();
			activity.bitmap = null;
		}
	}
}
