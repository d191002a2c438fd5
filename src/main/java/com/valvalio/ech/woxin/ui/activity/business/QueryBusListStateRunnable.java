/*
 * Builds a cached JSON request for the state of one business number. The reply goes through
 * BusStateHandler to the list activity's loadHandler.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.response.BusStateHandler;

class QueryBusListStateRunnable implements Runnable {

    final SimpleListBusinessActivity activity;
    final String busiNum;

    QueryBusListStateRunnable(final SimpleListBusinessActivity activity, final String busiNum) {
        this.activity = activity;
        this.busiNum = busiNum;
    }

    @Override
	public void run() {
        // 查询业务列表状态
        String originalKey = "jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"queryBusListState\","
          + "\"busiNum\":\"@1\",},\"dynamicDataNodeName\":\"queryBusListState_node\"}]";
        // The busiNum value is passed to formatPlaceholders as the value for the template's @1
        // placeholder.
        String key = NetworkUtils.formatPlaceholders(originalKey, busiNum);
        // BusStateHandler wraps loadHandler, so results arrive as messages on that handler.
        HttpRequestClient.requestJsonCached(activity, key, 900000L, true, new BusStateHandler(activity.loadHandler));
    }
}
