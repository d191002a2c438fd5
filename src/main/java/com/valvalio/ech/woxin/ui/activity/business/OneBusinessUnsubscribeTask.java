/*
 * Runnable that sends unsubscribeAddbiz for the activity's currentBusiness with its sid, "1" and
 * an empty string, and sends the reply through SimpleResponseHandler to delayHandler.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.response.SimpleResponseHandler;

class OneBusinessUnsubscribeTask implements Runnable {

    final SimpleOneBusinessActivity activity;

    OneBusinessUnsubscribeTask(SimpleOneBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // currentBusiness is read when run executes, not when the task is built, so it must be
        // non-null by then.
        String sid = activity.currentBusiness.getSid();
        String rqParam = "jsonParam=[{\"dynamicURI\":\"/business\"," +
                "\"dynamicParameter\":{\"method\":\"unsubscribeAddbiz\",\"operType\":\"@1\"," +
                "\"bizTypeCode\":\"@2\",\"bizCode\":\"@3\",\"oprSource\":\"@4\"," +
                "\"spCode\":\"@5\",\"serviceId\":\"@6\"}," +
                "\"dynamicDataNodeName\":\"transactBusiness_node\"}]";
        String requestUrl = NetworkUtils.formatPlaceholders(rqParam, sid, "1", "");
        HttpRequestClient.requestJson(activity, requestUrl,
                new SimpleResponseHandler(activity.delayHandler));
    }
}
