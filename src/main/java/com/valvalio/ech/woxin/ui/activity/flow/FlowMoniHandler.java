/*
 * Applies each traffic sample from FlowMoniPoller on the UI thread: message 0x12345 carries the
 * sample list for the detail adapter, and the icon strip is refreshed from allFlowItems or swapped
 * for the empty view.
 */
package com.valvalio.ech.woxin.ui.activity.flow;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class FlowMoniHandler extends Handler {
    final FlowMoniAcitvity activity;

    FlowMoniHandler(FlowMoniAcitvity flowmoniacitvity) {
        super();
        activity = flowmoniacitvity;
    }

    @Override
    public void handleMessage(Message msgObj) {
        super.handleMessage(msgObj);
        if (msgObj.what == 0x12345) {
            List flowItems = (List) msgObj.obj;
            if (flowItems != null)
                activity.flowAdapter.setDataSource(flowItems);
            // Visibility follows allFlowItems rather than the sample, so one empty sample keeps
            // the strip shown.
            if (activity.allFlowItems == null || activity.allFlowItems.isEmpty()) {
                activity.setListVisible(false);
            } else {
                activity.setListVisible(true);
                activity.iconAdapter.setDataSource(activity.allFlowItems);
            }
        }
    }
}
