/*
 * Runnable that sends unsubscribeAddbiz for a given BusinessInfo, passes its sid, "2" and an empty
 * string to formatPlaceholders, and sends the reply through ErrorFallbackHandler to delayHandler.
 * Unlike OneBusinessUnsubscribeTask, it takes the item as a constructor argument instead of
 * reading currentBusiness.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import com.valvalio.ech.woxin.db.dao.BusinessInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.response.ErrorFallbackHandler;

class OneBusinessUnsubscribeBizTask implements Runnable {

    final SimpleOneBusinessActivity activity;
    final BusinessInfo item;

    OneBusinessUnsubscribeBizTask(SimpleOneBusinessActivity activity, BusinessInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        // The item was fixed at construction, so a later change to the activity's selection does
        // not affect this request.
        String sid = item.getSid();
        String rqParam = "jsonParam=[{\"dynamicURI\":\"/business\"," +
                "\"dynamicParameter\":{\"method\":\"unsubscribeAddbiz\",\"operType\":\"@1\"," +
                "\"bizTypeCode\":\"@2\",\"bizCode\":\"@3\",\"oprSource\":\"@4\"," +
                "\"spCode\":\"@5\",\"serviceId\":\"@6\"}," +
                "\"dynamicDataNodeName\":\"transactBusiness_node\"}]";
        String requestUrl = NetworkUtils.formatPlaceholders(rqParam, sid, "2", "");
        HttpRequestClient.requestJson(activity, requestUrl,
                new ErrorFallbackHandler(activity.delayHandler));
    }
}
