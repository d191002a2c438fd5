/*
 * Sends the unsubscribe request for one business. The reply goes through ErrorFallbackHandler to
 * the list activity's unsubscribeHandler.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import com.valvalio.ech.woxin.db.dao.BusinessInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.response.ErrorFallbackHandler;

/**
 * 退订
 */
class UnsubscribeRunnable implements Runnable {

	final SimpleListBusinessActivity activity;
	final BusinessInfo bean;

	UnsubscribeRunnable(final SimpleListBusinessActivity activity, final BusinessInfo bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void run() {
		// 退订接口
		String key = "jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"unsubscribeAddbiz\",\"operType\":\"@1\",\"bizTypeCode\":\"@2\",\"bizCode\":\"@3\",\"oprSource\":\"@4\",\"spCode\":\"@5\",\"serviceId\":\"@6\"},\"dynamicDataNodeName\":\"transactBusiness_node\"}]";
		// The business sid, "2" and an empty string are passed to formatPlaceholders as the values
		// for the template's placeholders.
		String newKey = NetworkUtils.formatPlaceholders(key, bean.getSid(), "2", ""); 
		// The reply reaches unsubscribeHandler only through the ErrorFallbackHandler wrapper.
		HttpRequestClient.requestJson(activity, newKey, new ErrorFallbackHandler(activity.unsubscribeHandler));
	}
}
