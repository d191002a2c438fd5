/*
 * Performs one POST off the main thread and hands the result to a ResponseHandler. Exceptions
 * become negative codes: -200 for a malformed URL, -300 for a protocol error and -400 for any
 * other I/O failure. The specific catches must stay before IOException, because both are
 * subclasses of it.
 */
package com.lanvovia.bdpush;

import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

final class RequestTask implements Runnable{
	final String url;
	final byte[] body;
	final ResultCallback callback;
	final ResponseHandler handler;
	
	RequestTask (String url, byte[] body, ResultCallback callback, ResponseHandler handler){
		this.url =url;
		this.body = body;
		this.callback = callback;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		HttpResponse response = null;
		try {
			response = PushUtil.postData(this.url, this.body);
			Log.i("BaiduPushUtil", "response " + 
					(response == null ? "null" : (response.code + "-" + (response.body == null ? "null" : new String(response.body, "UTF-8")))));
		} catch (MalformedURLException e) {
			// bad url
			response = new HttpResponse(-200);
			e.printStackTrace();
		} catch (ProtocolException e) {
			// bad request method
			response = new HttpResponse(-300);
			e.printStackTrace();
		} catch (IOException e) {
			// request failed
			response = new HttpResponse(-400);
			e.printStackTrace();
		} finally{
			// sendRequest creates a handler only when a callback is given, so without one the
			// response is only logged.
			if(response != null && callback != null && handler != null){
				Message msg = handler.obtainMessage();
				msg.obj = response;
				handler.sendMessage(msg);
			}
		}
	}
}
