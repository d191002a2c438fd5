/*
 * Receives the outcome of PushUtil.sendRequest on the handler's thread: HTTP 200 with its body, or
 * else an HTTP or negative local error code.
 */
package com.lanvovia.bdpush;

public interface ResultCallback{
	void onError(int code);
	
	void onSuccess(int code, String body);
}
