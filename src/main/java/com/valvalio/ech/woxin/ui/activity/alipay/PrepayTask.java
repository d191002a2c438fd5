/*
 * Fetches the prepay id for VoucherOrderWxActivity off the main thread. onPreExecute shows the
 * loading dialog. doInBackground posts the activity's signed XML order and parses the reply into a
 * map. onPostExecute then either reports failure, or stores the map and builds and submits the pay
 * request.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.os.AsyncTask;

import com.valvalio.ech.woxin.wxapi.util.WxHttpClient;

import java.util.Map;

class PrepayTask extends
		AsyncTask<Void, Void, Map> {

	private final VoucherOrderWxActivity activity;

	PrepayTask(VoucherOrderWxActivity voucherOrderWxActivity) {
		activity = voucherOrderWxActivity;
	}

	protected Map fetchPrepay(Void... params) {
		String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
		
		String entity = activity.buildUnifiedOrder();
		
		System.out.println("entity=="+entity);
		
		byte[] buf = WxHttpClient.httpPost(url, entity);
		// No reply (network or server failure): nothing to pay with.
		if (buf == null) {
			return null;
		}
		String content = new String(buf);
        Map<String,String> xml =activity.parseXml(content);
		return xml;
	}

	protected void onPrepayResult(Map result) {
		// A null result, from no reply or from XML that parseXml could not read, counts as
		// failure; so does a parsed reply that lacks prepay_id.
		if (result == null || result.get("prepay_id") == null) {
			activity.hideLoading();
			activity.showToast("获取微信支付订单失败，未支付");
			return;
		}
		activity.logBuffer.append("prepay_id\n"+result.get("prepay_id")+"\n\n");
		// prepayResult must be set before buildPayRequest, which reads prepay_id from it.
		activity.prepayResult = result;
		activity.buildPayRequest();
		activity.registerWxApi();
		activity.hideLoading();
	}

	@Override
	protected Map doInBackground(Void... arg0) {
		return fetchPrepay(arg0);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Map result) {
		onPrepayResult(result);
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading();
	}
}
