/*
 * Runs on the Looper of the thread that created it, and turns an HttpResponse into one callback
 * call. Status 200 calls onSuccess with the UTF-8 body, which may be null. Any other code,
 * including the negative local codes, calls onError. A decoding failure reports -100.
 */
package com.lanvovia.bdpush;

import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

class ResponseHandler extends Handler {
	private ResultCallback callback;
	
	public ResponseHandler(ResultCallback callback){
		this.callback = callback;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Object object = msg.obj;
		if(object == null || callback == null || !(object instanceof HttpResponse)){
			return;
		}
		HttpResponse response = (HttpResponse) object;
		String body = null;
		try {
			if(response.body != null){
				body = new String(response.body, "UTF-8");
			}
			// Only 200 counts as success. Other 2xx codes go to onError with a null body, because
			// postData reads no body for them.
			if(response.code == HttpURLConnection.HTTP_OK){
				callback.onSuccess(response.code, body);
			} else {
				callback.onError(response.code);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// response could not be decoded
			callback.onError(-100);
		}
	}
}
