/*
 * Runnable that asks the /business endpoint for queryBusListState of one busiNum and sends the
 * reply through BusStateHandler to the activity's delayHandler. It builds the same request as
 * OneBusinessStateQueryTask, and only the activity type and the target handler differ.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.response.BusStateHandler;

class AddFlowStateQueryTask implements Runnable {

    final AddFlowBusActivity activity;
    final String busiNum;

    AddFlowStateQueryTask(AddFlowBusActivity activity, String busiNum) {
        this.activity = activity;
        this.busiNum = busiNum;
    }

    @Override
    public void run() {
        String rqParam = "jsonParam=[{\"dynamicURI\":\"/business\"," +
                "\"dynamicParameter\":{\"method\":\"queryBusListState\",\"busiNum\":\"@1\",}," +
                "\"dynamicDataNodeName\":\"queryBusListState_node\"}]";
        String requestUrl = NetworkUtils.formatPlaceholders(rqParam, busiNum);
        HttpRequestClient.requestJsonCached(activity, requestUrl, 900000L,
                true, new BusStateHandler(activity.delayHandler));
    }
}
