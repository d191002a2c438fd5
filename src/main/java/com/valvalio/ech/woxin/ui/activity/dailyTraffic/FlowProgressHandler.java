/*
 * Handler that sets the activity's flow_roundProBars progress to the integer carried in each
 * message's obj.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic;

import android.os.Handler;
import android.os.Message;

class FlowProgressHandler extends Handler
{
    final FlowReportActivity activity;
    FlowProgressHandler(FlowReportActivity fl)
    {
        super();
        activity =fl;
    }
    @Override
    public void handleMessage(Message msg) {
        // obj must be an Integer; any other type fails the cast and null fails the unboxing.
        int pro = (Integer) msg.obj;
        activity.flow_roundProBars.setProgress(pro);
    }
}
