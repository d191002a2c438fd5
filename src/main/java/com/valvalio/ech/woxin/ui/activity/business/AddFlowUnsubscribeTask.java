/*
 * Runnable that sends unsubscribeAddbiz for activity.business and passes its sid, "1" and an empty
 * string to formatPlaceholders. Replies go through SimpleResponseHandler to refreshHandler, while
 * AddFlowUnsubscribeBizTask sends the same template with "2".
 */
package com.valvalio.ech.woxin.ui.activity.business;

import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.response.SimpleResponseHandler;

class AddFlowUnsubscribeTask implements Runnable {

    final AddFlowBusActivity activity;

    AddFlowUnsubscribeTask(AddFlowBusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // business is read when run executes and getSid is called on it directly, so it must be
        // set by then.
        String sid = activity.business.getSid();
        String rqParam = "jsonParam=[{\"dynamicURI\":\"/business\"," +
                "\"dynamicParameter\":{\"method\":\"unsubscribeAddbiz\",\"operType\":\"@1\"," +
                "\"bizTypeCode\":\"@2\",\"bizCode\":\"@3\",\"oprSource\":\"@4\"," +
                "\"spCode\":\"@5\",\"serviceId\":\"@6\"}," +
                "\"dynamicDataNodeName\":\"transactBusiness_node\"}]";
        String requestUrl = NetworkUtils.formatPlaceholders(rqParam, sid, "1", "");
        HttpRequestClient.requestJson(activity, requestUrl,
                new SimpleResponseHandler(activity.refreshHandler));
    }
}
