/*
 * Runs one push poll on its own thread: it builds a PushRequest on the application context, then
 * prepares and sends it in that order.
 */
package com.service.pushservice;

import android.content.Context;

class RequestThread extends Thread {

	final TaskReceiver receiver;
	private final Context context;
	
	RequestThread(TaskReceiver receiver, Context context){
		this.receiver = receiver;
		this.context = context;
	}
	
	@Override
	public void run() {
		PushRequest request = new PushRequest(context.getApplicationContext());
		request.prepareRequest();
		request.sendRequest();
	}

}
