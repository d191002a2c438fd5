package com.valvalio.ech.woxin.ui.activity.flow;

import com.valvalio.ech.woxin.utils.LogUtils2;

import java.util.List;

class FlowMoniPoller implements Runnable {
    final FlowMoniAcitvity activity;

    FlowMoniPoller(FlowMoniAcitvity flowmoniacitvity) {
        activity = flowmoniacitvity;
    }

    @Override
    public void run() {
        // Samples once per second until the screen closes. While paused it still samples, so baselines and allFlowItems
        // stay current, but nothing is stored in history or posted.
        do {
            List flowItems = activity.getTrafficList();
            LogUtils2.debug("FlowMoniActivity", "isPauseThread =" + activity.isPaused);
            if (!activity.isPaused) {
                List history = activity.historyList;
                if (history.size() - 1 >= activity.maxHistory) {
                    history.remove(0);
                }
                history.add(flowItems);
                activity.handler.sendMessage(activity.handler.obtainMessage(0x12345, flowItems));
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException interruptedexception) {
                // FlowMoniAcitvity.onDestroy interrupts the poller: the screen has closed.
                return;
            }
        } while (true);
    }
}
