/*
 * Stand-in for the Alipay payment SDK: PayTask. There is no Alipay service on this host, so every
 * payment ends unpaid: pay answers the SDK's result text for a payment the user did not complete
 * (status 6001), never the success status 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Pays the given order; answers the not-paid result. */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
