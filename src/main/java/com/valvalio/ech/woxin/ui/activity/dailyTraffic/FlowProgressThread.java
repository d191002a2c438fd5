/*
 * Background thread that sends a stepped progress value, capped at limit, to the activity's
 * appNameHandler, pausing between messages.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic;

import android.os.Message;

/**
 * Ticks progress values 5, 10, 15 and so on to appNameHandler every 100 ms, for up to steps + 1
 * messages.
 */
class FlowProgressThread extends Thread{
    final int steps;
    final int limit;
    final FlowReportActivity activity;
    FlowProgressThread(FlowReportActivity flowReportActivity,int setps ,int limit)
    {
        super();
        activity = flowReportActivity;
        this.steps=setps;
        this.limit=limit;
    }
    public void run()
    {
        // i is incremented inside the body, so values run 5, 10, and so on; e.g. steps 3 and limit
        // 12 send 5, then 10, then 15 exceeds 12, so 12 is sent and the loop stops.
        for (int i=0;i<=steps;)
        {
            // obtainMessage takes a message bound to appNameHandler, so sendMessage delivers it to
            // that handler's thread.
            Message aim = activity.appNameHandler.obtainMessage();
            i++;
            int integer = i * 5;
            if (integer > limit)
            {
                aim.obj =limit;
                activity.appNameHandler.sendMessage(aim);
                break;
            }
            else
            {
                aim.obj = integer;
                activity.appNameHandler.sendMessage(aim);
            }
            // An interrupt is only printed; the loop goes on with the next step.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
