/*
 * Callback that receives one String result, passed as voucherDetailStr.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.view;

public interface ResultCallback {

	public void onResult(String voucherDetailStr) ;
	
}
