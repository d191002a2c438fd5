/*
 * Turns the outcome of a TransactHandler call into messages on the given Handler: what 1118481 for
 * an error and what 2236962 for success, with the success JSON ignored.
 */
package com.valvalio.ech.woxin.ui.response;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

public class ErrorFallbackHandler extends TransactHandler {
	public ErrorFallbackHandler(Handler handler) {
		super(handler);
	}

	public ErrorFallbackHandler(Handler handler, Context context) {
		super(handler, context);
	}

	/**
	 * A null or empty error text is sent as a bare message with no obj.
	 */
	@Override
	protected void showError(String errorMessage) {
		if(TextUtils.isEmpty(errorMessage)){
			handler.sendEmptyMessage(1118481);
		}else{
			handler.sendMessage(handler.obtainMessage(1118481, errorMessage));
		}
	}

	@Override
	protected void onSuccess(JSONObject jsonObject) {
		handler.sendEmptyMessage(2236962);
	}
}
