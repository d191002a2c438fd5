/*
 * Runnable that sends the unsubscribeAddbiz request for the activity's current business and fills
 * the template with its sid, then "2", then an empty string. It differs from
 * AddFlowUnsubscribeTask only in that second value and in wrapping refreshHandler in
 * ErrorFallbackHandler instead of SimpleResponseHandler.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.response.ErrorFallbackHandler;

class AddFlowUnsubscribeBizTask implements Runnable {

    final AddFlowBusActivity activity;

    AddFlowUnsubscribeBizTask(AddFlowBusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String sid = activity.business.getSid();
        String rqParam = "jsonParam=[{\"dynamicURI\":\"/business\"," +
                "\"dynamicParameter\":{\"method\":\"unsubscribeAddbiz\",\"operType\":\"@1\"," +
                "\"bizTypeCode\":\"@2\",\"bizCode\":\"@3\",\"oprSource\":\"@4\"," +
                "\"spCode\":\"@5\",\"serviceId\":\"@6\"}," +
                "\"dynamicDataNodeName\":\"transactBusiness_node\"}]";
        String requestUrl = NetworkUtils.formatPlaceholders(rqParam, sid, "2", "");
        HttpRequestClient.requestJson(activity, requestUrl,
                new ErrorFallbackHandler(activity.refreshHandler));
    }
}
