/*
 * Gives TransactHandler two outcomes on the Android Handler: 279620 carrying the error text, or an
 * empty 559240 on success. The parsed content is ignored.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * 常用办理类接口解析操作
 */
public class SimpleResponseHandler extends TransactHandler {

	public SimpleResponseHandler(Handler handler) {
		super(handler);
	}

    @Override
    protected void showError(String message) {
        Message msg = Message.obtain();
        msg.what = 279620;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(JSONObject content) {
        handler.sendEmptyMessage(559240);
    }
}
