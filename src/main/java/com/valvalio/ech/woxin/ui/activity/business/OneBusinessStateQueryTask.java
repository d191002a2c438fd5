package com.valvalio.ech.woxin.ui.activity.business;

import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.response.BusStateHandler;

/**
 * Queries the state for one busiNum through the cached request path, never served from the cache, so the
 * refresh after a subscribe or unsubscribe shows the new state.
 */
class OneBusinessStateQueryTask implements Runnable {

    final SimpleOneBusinessActivity activity;
    final String busiNum;

    OneBusinessStateQueryTask(SimpleOneBusinessActivity activity, String busiNum) {
        this.activity = activity;
        this.busiNum = busiNum;
    }

    @Override
    public void run() {
        String rqParam = "jsonParam=[{\"dynamicURI\":\"/business\"," +
                "\"dynamicParameter\":{\"method\":\"queryBusListState\",\"busiNum\":\"@1\",}," +
                "\"dynamicDataNodeName\":\"queryBusListState_node\"}]";
        // busiNum is the only value passed into the template.
        String requestUrl = NetworkUtils.formatPlaceholders(rqParam, busiNum);
        // Results go to activity.handler, unlike AddFlowStateQueryTask, which uses delayHandler.
        HttpRequestClient.requestJsonCached(activity, requestUrl, 900000L,
                true, new BusStateHandler(activity.handler));
    }
}
